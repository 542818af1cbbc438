package net.idik.lib.cipher.so;

/**
 * Stand-in for the cipher.so library's generated CipherClient (not served by a registry). No key
 * is written in and nothing is decoded: the key is the setting "cipher.devKey" (a system
 * property), empty when unset.
 */
public class CipherClient {

    public static String devKey() {
        return System.getProperty("cipher.devKey", "");
    }
}
