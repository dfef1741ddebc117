package cn.zenmerel.bledemo.host;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.binding.ActivityFavouriteBinding;
import cn.zenmerel.bledemo.binding.EmptyFavourBinding;
import cn.zenmerel.bledemo.binding.FavouriteBinding;
import cn.zenmerel.bledemo.favourite.FavouriteManager;
import cn.zenmerel.bledemo.host.bean.FavouriteBean;
import cn.zenmerel.bledemo.host.bean.adapter.FavouriteListAdapter;
import cn.zenmerel.bledemo.host.store.DevicePrefs;

import java.util.ArrayList;

/**
 * The liked devices with the name and day stored as "name#day"; deleting one unlikes it and tells
 * the scan list.
 */
public class FavouriteActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFavouriteBinding binding = ActivityFavouriteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        FavouriteBinding content = FavouriteBinding.bind(findViewById(R.id.content_favourite));
        ArrayList<FavouriteListAdapter.SimpleDevice> devices = new ArrayList<>();
        for (String mac : DevicePrefs.getLikeDevices(this)) {
            String stored = DevicePrefs.getLikeDeviceName(this, mac);
            int split = stored.lastIndexOf('#');
            devices.add(new FavouriteListAdapter.SimpleDevice(stored.substring(0, split), mac, stored.substring(split + 1)));
        }
        content.favouriteList.setLayoutManager(new LinearLayoutManager(this));
        FavouriteListAdapter adapter = new FavouriteListAdapter(this, devices);
        adapter.setEmptyView(EmptyFavourBinding.inflate(getLayoutInflater(), content.favouriteList, false).getRoot());
        adapter.setDeleteListener(mac -> {
            DevicePrefs.removeLikeDevice(this, mac);
            FavouriteManager.getInstance().addFavourite(new FavouriteBean(mac, false));
        });
        content.favouriteList.setAdapter(adapter);
    }
}
