/*
 * Holds the nested ArchivingOptions type, a plain set of public archiving option fields with no
 * logic, filled and read by the code that saves and loads profiles.
 */
package com.ralnevex.rar;

public class GetArcNameActivity {
    /**
     * The archiving options that a profile stores (see ProfilesAdd.saveProfile and LoadProfile).
     */
    public static class ArchivingOptions {
        public int arcFormat;
        public boolean rar4;
        public boolean delFiles;
        public boolean solid;
        public int compMethod;
        public int dictSize;
        public int recoverySize;
        public long volSize;
        public boolean volPause;
        public int recVolNum;
        public boolean testArchived;
        public boolean separateArc;
        public boolean blake2;
        public boolean showTime;
        public boolean genArcName;
        public String arcNameMask;
    }
}
