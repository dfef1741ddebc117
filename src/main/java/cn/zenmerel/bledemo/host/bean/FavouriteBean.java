/*
 * Plain holder pairing a device MAC address with a favourite flag; both values come from the
 * constructor and each can be changed later through its setter.
 */
package cn.zenmerel.bledemo.host.bean;

/**
 * 收藏管理
 */
public class FavouriteBean {
    /**
     * mac地址
     */
    private String mac;
    /**
     * 是否收藏
     */
    private boolean favourite;

    public FavouriteBean(String mac, boolean favourite) {
        this.mac = mac;
        this.favourite = favourite;
    }

    public String getMac() {
        return mac;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
