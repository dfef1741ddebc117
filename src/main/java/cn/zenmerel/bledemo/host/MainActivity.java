/*
 * Runs the screen for one BLE device: a toolbar, a ViewPager with a main tab and a log tab, and an
 * options menu whose items follow the connection state. MainFragment's StatusListener updates the
 * isDisconnected and isConnecting flags, and each update calls invalidateOptionsMenu so that
 * onCreateOptionsMenu recomputes which items are visible. Menu items call into the BleManager
 * singleton to disconnect and to read or update the PHY, and they also open the MTU dialog and the
 * log-saving dialog. A saved log is written by SaveLogTask on a background thread and can then be
 * shared. onCreate sets the static instance before anything else uses it, and showToast and
 * showMessage post through the handler using that instance's application context.
 */
package cn.zenmerel.bledemo.host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ble.util.FileShareUtils;
import app.ble.util.FileUtils;
import app.ble.core.host.BleManager;
import app.ble.core.host.callback.phy.PhyReadCallback;
import app.ble.core.host.callback.phy.PhyUpdateCallback;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.bean.SaveLogBean;
import cn.zenmerel.bledemo.host.bean.adapter.MainFragmentPageAdapter;
import cn.zenmerel.bledemo.host.fragment.LogFragment;
import cn.zenmerel.bledemo.host.fragment.MainFragment;
import cn.zenmerel.bledemo.host.other.BleConstants;
import cn.zenmerel.bledemo.host.store.LogEntryFactory;
import cn.zenmerel.bledemo.host.ui.AdvSettingsFragment;
import cn.zenmerel.bledemo.host.ui.SaveLogDialogFragment;
import cn.zenmerel.bledemo.host.ui.SetMTUDialogFragment;
import cn.zenmerel.bledemo.util.Logger;
import cn.zenmerel.blelib.exception.BLELibException;

import com.google.android.material.tabs.TabLayout;
import com.touchmcu.ui.DialogHelper;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

   /**
    * Compared with the request code in onActivityResult; only a result with this code is treated
    * as a file selection.
    */
   public static int requestCode = 10;//文件选择
   /**
    * Built while the activity is constructed on the main thread, so the runnables it posts run on
    * the UI thread even when a BLE callback calls showToast or showMessage.
    */
   Handler handler = new Handler();
   // 上下文
   private Context appContext;
   TabLayout tabLayout;
   ViewPager viewPager;
   MainFragmentPageAdapter pageAdapter;
   MainFragment mainFragment = null;
   LogFragment logFragment = null;
   /**
    * List order sets tab order: index 0 is mainFragment and index 1 is logFragment, as added in
    * initViews.
    */
   List<Fragment> fragments = new ArrayList<>();
   //绑定对象
   static MainActivity instance;
   private String deviceName;
   /**
    * The two flags encode three states: disconnected (true, false), connecting (isConnecting true)
    * and connected (false, false). onCreateOptionsMenu reads both.
    */
   boolean isDisconnected = true;
   boolean isConnecting = false;

   /**
    * Maps each PHY constant to a label, and any other value to "Unknown". For example,
    * txPhy=PHY_LE_2M and rxPhy=PHY_LE_1M give "txPhy:LE 2M rxPhy:LE 1M ", with a trailing space.
    */
   private String formatPhy(int txPhy,int rxPhy){
      StringBuilder sb = new StringBuilder();
      sb.append("txPhy:");
      if (txPhy == BluetoothDevice.PHY_LE_1M){
         sb.append("LE 1M");
      }else if (txPhy == BluetoothDevice.PHY_LE_2M){
         sb.append("LE 2M");
      }else if (txPhy == BluetoothDevice.PHY_LE_CODED){
         sb.append("LE CODED");
      }else {
         sb.append("Unknown");
      }
      sb.append(" ");

      sb.append("rxPhy:");
      if (rxPhy == BluetoothDevice.PHY_LE_1M){
         sb.append("LE 1M");
      }else if (rxPhy == BluetoothDevice.PHY_LE_2M){
         sb.append("LE 2M");
      }else if (rxPhy == BluetoothDevice.PHY_LE_CODED){
         sb.append("LE CODED");
      }else {
         sb.append("Unknown");
      }
      sb.append(" ");

      return sb.toString();
   }
   //读取当前连接Phy
   private void readPhy(){
      // The BluetoothGatt PHY APIs exist only from Android 8.0 (API 26), matching the visibility
      // check on the readPhy menu item.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
         try {
            // Registers a callback that toasts the reported PHYs on GATT_SUCCESS and toasts a
            // failure otherwise. If the library throws, its message is toasted instead.
            BleManager.getInstance().setPhyReadCallback(new PhyReadCallback() {
               @Override
               public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                  if (status != BluetoothGatt.GATT_SUCCESS){
                     showToast("读取PHY失败");
                     return;
                  }
                  showToast("读取PHY成功"+"\r\n"+ formatPhy(txPhy,rxPhy));
               }
            });
         } catch (BLELibException e) {
            showToast(e.getMessage());
         }
      }else {
         showMessage(false,"该功能仅Android 8.0及以上系统支持");
      }

   }

   //注册连接状态监听
   private void registerConnectionListener(){
      // Without mainFragment no listener is attached, so the flags keep their initial disconnected
      // values.
      if (null == mainFragment)return;
      mainFragment.setListener(new MainFragment.StatusListener() {
         @Override
         public void onProgress(int state, int nowState) {
            // nowState 0 means disconnected, 1 connecting and 2 connected; the state argument is
            // not read. Other values change no flag but still refresh the menu.
            switch(nowState){
               case 0:
                  isDisconnected = true;
                  isConnecting = false;
                  showMessage(false,"蓝牙断开连接");
                  break;
               case 1:
                  isConnecting = true;
                  break;
               case 2:
                  isDisconnected = false;
                  isConnecting = false;
                  showMessage(true,"蓝牙连接成功");
                  break;
               default:
                  break;
            }
            // Uses the static instance, which onCreate sets to this activity before initViews
            // registers the listener.
            instance.invalidateOptionsMenu();
         }

         @Override
         public void onStatus(int errCode, String errMsg) {
            // Error codes 0 (connect error) and 1 (timeout) leave the link disconnected; any other
            // code leaves the state untouched.
            switch (errCode){
               case 0:
               case 1:
                  isDisconnected = true;
                  isConnecting = false;
                  instance.invalidateOptionsMenu();
                  showMessage(false,errMsg);
                  break;
               default:
                  break;
            }
         }
      });
   }

   //设置Phy
   private void setPhy(){
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // Non-cancelable, so the dialog closes only through its own controls. The settings
         // callback is attached right after show.
         AdvSettingsFragment currentFrag = AdvSettingsFragment.newInstance();
         currentFrag.setCancelable(false);
         currentFrag.show(getSupportFragmentManager(), AdvSettingsFragment.class.getName());
         currentFrag.setCallback(new AdvSettingsFragment.AdvSettingsListener() {
            @Override
            public void onSettingsChanged(int txPhy, int rxPhy, int phyOptions) {
               try {
                  // Sends the chosen tx, rx and options values; the toast shows the txPhy and
                  // rxPhy values that the update callback reports.
                  BleManager.getInstance().updatePhy(txPhy, rxPhy, phyOptions, new PhyUpdateCallback() {
                     @Override
                     public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                           showToast("更新PHY失败");
                           return;
                        }
                        showToast("更新PHY成功" + "\r\n" + formatPhy(txPhy, rxPhy));
                     }
                  });
               } catch (BLELibException e) {
                  showToast(e.getMessage());
               }
            }
         });
      }else {
         showMessage(false,"该功能仅Android 8.0及以上系统支持");

      }

   }

   //显示退出确认
   private void showExitConfirm(){
      // Confirming disconnects with the argument false and stays on this screen, and an exception
      // is only printed. Cancelling leaves the connection as it is.
      DialogHelper.getInstance().showDisconnectDialog(MainActivity.this, new DialogHelper.DisconnectListener() {
         @Override
         public void onConfirm() {
            try {
               BleManager.getInstance().disconnect(false);
            } catch (BLELibException e) {
               e.printStackTrace();
            }
         }

         @Override
         public void onCancel() {

         }
      });

   }
   /**
    * Asks BleManager by the name taken from the intent; onBackPressed uses the answer to decide
    * whether to confirm first.
    */
   private boolean isDeviceConnected(String deviceName) {
      BleManager manager = BleManager.getInstance();
      return manager.isConnected(deviceName);
   }

   //初始化文件夹
   private boolean ensureAppDirectories(){
      // && short-circuits: if the record directory fails, the data and log directories are not
      // attempted. The result is true only when all three calls succeed.
      return FileUtils.createDirectory(BleConstants.getRecordDir(this), false)
              && FileUtils.createDirectory(BleConstants.getDataPath(this), false)
              && FileUtils.createDirectory(BleConstants.getLogPath(this), false);
   }

   /**
    * Returns the activity that last ran onCreate, or null before any has.
    */
   public static MainActivity getInstance(){
      return instance;
   }
   //判断安卓版本
   public boolean isSdkAtLeast(int sdk){
      return Build.VERSION.SDK_INT >= sdk;
   }
   /**
    * Does nothing while logFragment is null; otherwise the type and content become one entry via
    * LogEntryFactory.
    */
   public void appendLog(int type,String content){
      if (null != logFragment){
         logFragment.addEntry(LogEntryFactory.createEntry(type, content));
      }
   }
   /**
    * 保存log到本地
    */
   public void saveLogToFile(){
      if (null == logFragment){
         return;
      }
      // The text is captured once, when the dialog opens, so entries logged later are not in the
      // saved file.
      String logContent = logFragment.getLogText();
      if (null == logContent){
         Logger.d("LogContent is null");
         return;
      }
      SaveLogDialogFragment dialogFragment = SaveLogDialogFragment.newInstance(logContent);
      dialogFragment.setCancelable(false);
      dialogFragment.show(getSupportFragmentManager(),"saveLog");
      dialogFragment.setListener(new SaveLogDialogFragment.LogSaveListener() {
         @Override
         public void onSave(String filename, boolean share) {
            // The file path is the log directory, then File.separator, then the name the user
            // typed.
            String path = BleConstants.getLogPath(appContext) + File.separator + filename;
            boolean ret = FileUtils.createFile(path, false);
            if (!ret){
               showMessage(false,"创建文件失败");
            }
            // The share flag travels with the bean so the task can decide whether to share after
            // writing.
            SaveLogBean bean = new SaveLogBean(BleConstants.getLogPath(appContext)+File.separator+filename, logContent, share);
            // The task holds only a weak reference to the activity, read again in each phase.
            new SaveLogTask(MainActivity.instance).execute(bean);
         }

         @Override
         public void onCancel() {

         }
      });
   }

   public void showSetMtuDialog(){
      // Gated at Android 5.0 (API 21), the same level the setMtu menu item requires to be shown.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
         SetMTUDialogFragment fragment = new SetMTUDialogFragment();
         fragment.setCancelable(false);
         fragment.show(getSupportFragmentManager(), "setMTU");
      }else {
         showMessage(false,"该功能仅Android 5.0及以上系统支持");
      }
   }
   /**
    * Can be called from any thread; msg is captured by the runnable, and the toast is built when
    * the handler runs it.
    */
   void showToast(String msg){
      handler.post(new Runnable() {
         @Override
         public void run() {
            Toast toast = Toast.makeText(instance.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
         }
      });
   }
   /**
    * isSuccess selects Toasty's success style, and false selects its error style.
    */
   void showMessage(boolean isSuccess, String msg) {
      handler.post(new Runnable() {
         @Override
         public void run() {
            if (isSuccess){
               Toasty.success(instance.getApplicationContext(),msg).show();
            }else {
               Toasty.error(instance.getApplicationContext(),msg).show();
            }
         }
      });
   }

   void initViews(){
      final Toolbar toolbar = findViewById(R.id.toolbar);
      // The title comes from the intent_key1 extra, or from the intent_key2 extra when the first
      // is absent. deviceName always comes from intent_key2.
      String name = getIntent().getStringExtra(getResources().getString(R.string.intent_key1));
      if (name == null){
         toolbar.setTitle(getIntent().getStringExtra(getResources().getString(R.string.intent_key2)));
      }else {
         toolbar.setTitle(name);
      }
      setSupportActionBar(toolbar);
      //左上角返回图标
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      tabLayout = findViewById(R.id.tabLayout);
      viewPager = findViewById(R.id.viewPage);
      // Passed to MainFragment and used by isDeviceConnected on back press.
      deviceName = getIntent().getStringExtra(getResources().getString(R.string.intent_key2));
      //添加fragment
      logFragment = LogFragment.newInstance();
      mainFragment = MainFragment.newInstance(deviceName);
      fragments.add(mainFragment);
      fragments.add(logFragment);
      //设置适配器
      pageAdapter = new MainFragmentPageAdapter(getSupportFragmentManager(), fragments);
      //绑定
      viewPager.setAdapter(pageAdapter);
      tabLayout.setupWithViewPager(viewPager);
      // Must run after mainFragment is created, because registerConnectionListener returns early
      // while it is null.
      registerConnectionListener();

   }
   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only RESULT_OK with the matching request code is handled; just the first entry of the
      // "paths" list is sent through mainFragment.
      switch (resultCode) {
         case RESULT_OK:
            if (requestCode == MainActivity.requestCode){
               List<String> paths = data.getStringArrayListExtra("paths");
               if (null != mainFragment){
                  mainFragment.sendWriteData(paths.get(0));
               }
            }
            break;
      }
   }

   @Override
   public void onBackPressed() {
      // While connected, back shows the disconnect confirmation instead of leaving. Otherwise the
      // default back behavior finishes normally.
      if (isDeviceConnected(deviceName)){
         showExitConfirm();
      }else {
         super.onBackPressed();

      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);
      System.out.println("MainActivity onCreate");
      // Assigned before initViews, because the listener callbacks and the toast helpers
      // dereference instance.
      instance = this;
      appContext = this;
      // A directory failure only shows an error toast; startup continues.
      boolean ret = ensureAppDirectories();
      if (!ret){
         Toasty.error(this,"创建文件夹失败").show();
      }
      initViews();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.main, menu);
      MenuItem item_connect = menu.findItem(R.id.connect);
      // While connecting, all five connection items are hidden. Connect shows only when
      // disconnected; disconnect, MTU and the PHY items show only when connected, with MTU also
      // needing API 21 and PHY API 26. The logToFile item is left as inflated.
      item_connect.setVisible(!isConnecting && isDisconnected);
      MenuItem item_disconnect = menu.findItem(R.id.disconnect);
      item_disconnect.setVisible(!isConnecting && !isDisconnected);
      MenuItem item_setMtu = menu.findItem(R.id.setMtu);
      item_setMtu.setVisible(!isConnecting && !isDisconnected && isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP));
      MenuItem item_readPhy = menu.findItem(R.id.readPhy);
      item_readPhy.setVisible(!isConnecting && !isDisconnected && isSdkAtLeast(Build.VERSION_CODES.O));
      MenuItem item_setPhy = menu.findItem(R.id.setPhy);
      item_setPhy.setVisible(!isConnecting && !isDisconnected && isSdkAtLeast(Build.VERSION_CODES.O));
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Handle item selection
      switch (item.getItemId()) {
         // Routed through onBackPressed so the home icon gets the same disconnect confirmation.
         case android.R.id.home:
            //点击左上角返回图标
            onBackPressed();
            break;
         case R.id.connect:
            //连接
            if (null != mainFragment){
               mainFragment.connect();
            }
            break;
         case R.id.disconnect:
            //断开
            try {
               // Unlike back press, this disconnects immediately without a confirmation dialog.
               BleManager.getInstance().disconnect(false);
            } catch (BLELibException e) {
               e.printStackTrace();
            }
            break;
         case R.id.logToFile:
            //保存到文件
            saveLogToFile();
            break;
         case R.id.setMtu:
            //设置Mtu
            showSetMtuDialog();
            break;
         case R.id.readPhy:
            //读PHY
            readPhy();
            break;
         case R.id.setPhy:
            setPhy();
            break;
         default:
            break;
      }
      // Returns the superclass result even for items handled above.
      return super.onOptionsItemSelected(item);
   }

   public LogFragment getLogFragment() {
      return logFragment;
   }

   public MainFragment getMainFragment() {
      return mainFragment;
   }

   /**
    * The WeakReference lets a finished or destroyed activity be collected while the task runs;
    * each phase returns early if the activity is gone or destroyed.
    */
   static class SaveLogTask extends AsyncTask<SaveLogBean, Integer, Boolean> {
      WeakReference<MainActivity> activityRef = null;
      public SaveLogTask(MainActivity activity) {
         activityRef = new WeakReference<>(activity);
      }
      @Override
      protected void onPreExecute() {
         final MainActivity activity = activityRef.get();
         if (activity == null || activity.isDestroyed()) return;
         activity.showMessage(true,"开始保存");
      }
      @Override
      protected Boolean doInBackground(SaveLogBean... beans) {
         final MainActivity activity = activityRef.get();
         // If the activity is gone, nothing is written and false is returned, and onPostExecute
         // then shows no message if the activity is also destroyed.
         if (activity == null || activity.isDestroyed()) return false;
         //保存
         SaveLogBean bean = beans[0];
         try{
            // getBytes uses the platform default charset, which is UTF-8 on Android. Any exception
            // makes the task report failure.
            FileUtils.writeBytes(bean.getFilePath(),bean.getContent().getBytes());
         }catch (Exception e){
            e.printStackTrace();
            return false;
         }
         // Sharing happens only after a successful write and only when the user asked for it; it
         // is started from this background thread.
         if (!bean.isSend()) return true;
         FileShareUtils.shareFile(activity.getApplicationContext(),
                 bean.getFilePath(),"日志文件");
         return true;
      }
      @Override
      protected void onPostExecute(Boolean ret) {
         final MainActivity activity = activityRef.get();
         if (activity == null || activity.isDestroyed()) return;
         // showMessage posts the toast through the activity's handler.
         if (ret){
            activity.showMessage(true,"保存成功");
         }else {
            activity.showMessage(false,"保存失败");
         }
      }
   }
}
