/*
 * Keeps one app-wide LiveData slot holding the most recent favourite bean, reached through a
 * lazily created shared instance; observers of getFavourites see each bean passed to addFavourite.
 */
package cn.zenmerel.bledemo.favourite;

import androidx.lifecycle.MutableLiveData;

import cn.zenmerel.bledemo.host.bean.FavouriteBean;

public class FavouriteManager {
    private static FavouriteManager instance;
    private final MutableLiveData<FavouriteBean> favourites = new MutableLiveData<>();

    public static FavouriteManager getInstance() {
        if (instance == null) {
            synchronized (FavouriteManager.class) {
                if (instance == null) {
                    instance = new FavouriteManager();
                }
            }
        }
        return instance;
    }

    public FavouriteManager() {
    }

    public void addFavourite(FavouriteBean bean) {
        // setValue replaces the previous bean rather than collecting beans, and LiveData requires
        // this call on the main thread.
        favourites.setValue(bean);
    }

    public MutableLiveData<FavouriteBean> getFavourites() {
        return favourites;
    }
}
