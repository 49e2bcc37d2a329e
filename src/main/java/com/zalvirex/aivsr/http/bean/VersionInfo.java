/*
 * Version record from the version endpoint. Gson matches these lowercase field names to JSON keys
 * by name.
 */
package com.zalvirex.aivsr.http.bean;

public class VersionInfo {
    public Integer id;
    public Integer versioncode;
    public String versionname;
    public String url;
    public String updateinfo;
    public Integer forceUpdate;
    public Long createtime;
    public Long updatetime;
    public Integer active;
}
