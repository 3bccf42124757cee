/*
 * Bean pairing a list of TabConfig entries with a defaultSelect string.
 */
package com.tuya.smart.appshell.model;

import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

import unnamed.BaseBean;

public class TabModule extends BaseBean {
    public List<TabConfig> tabList;
    public String defaultSelect;
}
