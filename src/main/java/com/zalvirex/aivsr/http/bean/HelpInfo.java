/*
 * One help entry, a title and its content, from getHelpList.
 */
package com.zalvirex.aivsr.http.bean;

public class HelpInfo {
    public String content;
    public String title;
}
