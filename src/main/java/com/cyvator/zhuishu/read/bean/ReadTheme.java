package com.cyvator.zhuishu.read.bean;

//主题Bean
public class ReadTheme {

    /**
     * 主题样式
     */
    public int theme;
}
