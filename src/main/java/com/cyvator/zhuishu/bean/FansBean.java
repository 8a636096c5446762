/*
 * Immutable holder: all three values are set once in the constructor and only read back through
 * getters, which FansAdapter uses to fill a row.
 */
package com.cyvator.zhuishu.bean;

/**
 * One fan level of the rules table (FansRuleActivity): its name, the fan value needed to reach it
 * and its badge drawable.
 */
public class FansBean {

    private String name;
    private String threshold;
    private int iconRes;

    public FansBean(String name, String threshold, int iconRes) {
        this.name = name;
        this.threshold = threshold;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public String getThreshold() {
        return threshold;
    }

    public int getIconRes() {
        return iconRes;
    }
}
