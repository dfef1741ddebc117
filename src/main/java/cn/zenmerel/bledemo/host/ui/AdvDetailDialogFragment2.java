package cn.zenmerel.bledemo.host.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.zenmerel.bledemo.R;

public class AdvDetailDialogFragment2 extends DialogFragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    //用于在宿主 Activity 或 Fragment 中获取该 Dialog 实例.
    public static AdvDetailDialogFragment2 newInstance() {
        // The argument bundle is empty; nothing in this class reads from it.
        Bundle args = new Bundle();
        AdvDetailDialogFragment2 fragment = new AdvDetailDialogFragment2();
        fragment.c2(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        M2().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with a null parent, so the layout's root params are not applied.
        View dialog = inflater.inflate(R.layout.fragment_dialog_adv_detail,null);

        return dialog;
    }

    @Override
    public void P0() {
        super.P0();
    }

    @Override
    public void f1() {
        super.f1();
    }
}
