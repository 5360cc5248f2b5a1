/*
 * Holds three independent string fields, each replaced by its own setter; the class itself offers
 * no way to read them back.
 */
package com.sn.camera.xml;

/**
 * 封装了三个String类型的属性
 */
public class TripleHolder {

    private String first;

    private String second;

    private String third;

    /**
     * 设置first属性
     * 
     * @param first
     */
    public void setFirst(String first) {
        this.first = first;
    }

    /**
     * 设置second属性
     * 
     * @param second
     */
    public void setSecond(String second) {
        this.second = second;
    }

    /**
     * 设置third属性
     * 
     * @param third
     */
    public void setThird(String third) {
        this.third = third;
    }

}
