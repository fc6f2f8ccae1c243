/*
 * Year entry key names with locally declared "s", "m" and "b": id, version id and name, year,
 * engines, gearboxes, config, drive mode and note.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述: 款型列表 2 返回实体类
 */

public class VehicleInfoYearsListResponseBean {
    public static String ID;
    public static String VERSIONID;
    public static String YEAR;
    public static String VERSIONNAME;
    public static String ENGINES;
    public static String GEARBOXES;
    public static String CONFIG;
    public static String DRIVEMODE;
    public static String NOTE;
    public static String S;
    public static String M;
    public static String B;

    static {
        ID = "id";
        VERSIONID = "versionId";
        YEAR = "year";
        // VERSIONNAME maps to the all-lower-case "versionname", unlike the "versionName" of the
        // request.
        VERSIONNAME = "versionname";
        ENGINES = "engines";
        GEARBOXES = "gearboxes";
        CONFIG = "config";
        DRIVEMODE = "drivemode";
        NOTE = "note";
        S = "s";
        M = "m";
        B = "b";
    }
}
