/*
 * Plain bean for one tab: name, tabGetter, url and index; toString joins each field after its
 * label.
 */
package com.tuya.smart.appshell.config;

import unnamed.BaseBean;

public class TabConfig extends BaseBean {
    public String name;
    public String tabGetter;
    public String url;
    public int index;

    @Override
    public String toString() {
        return "tabGetter: " + tabGetter + "url: " + url + "index: " + index + "name: " + name;
    }
}
