/*
 * Declares an empty marker interface that ad preference classes such as RxPreference implement.
 */
package com.ralnevex.config;

public interface IAdPreference {
}
