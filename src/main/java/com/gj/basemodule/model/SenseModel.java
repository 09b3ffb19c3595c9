package com.gj.basemodule.model;

/**
 * 美颜模型文件的下载信息
 */
public class SenseModel {

    private String url;

    /**
     * Leaves url null; there is no setter.
     */
    public SenseModel() {
    }

    public SenseModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
