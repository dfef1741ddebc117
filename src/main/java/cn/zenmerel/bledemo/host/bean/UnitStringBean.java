/*
 * Holds three strings named len, type and data. They can be set all at once through the
 * three-argument constructor, or one at a time after the no-argument constructor, which leaves all
 * three null.
 */
package cn.zenmerel.bledemo.host.bean;

public class UnitStringBean {
    private String len;
    private String type;
    private String data;

    /**
     * All three fields stay null until their setters are called.
     */
    public UnitStringBean(){

    }
    public String getData() {
        return data;
    }


    public String getLen() {
        return len;
    }

    public String getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UnitStringBean(String len, String type,String data) {
        this.len = len;
        this.type = type;
        this.data = data;
    }
}
