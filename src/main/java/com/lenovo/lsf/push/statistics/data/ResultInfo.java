/*
 * Plain key and value pair, both public strings.
 */
package com.lenovo.lsf.push.statistics.data;

public class ResultInfo {
    public String key;
    public String value;
}
