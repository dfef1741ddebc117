/*
 * Describes one file-write job: the characteristic to write to, the path of the source file, and
 * an optional random mode with a min/max range. The two-argument constructor sets only the
 * characteristic and path. The field initialisers then leave random off and the range at 1 to 20.
 * The five-argument constructor sets every value. The class holds values only; whatever reads them
 * decides what random mode and the range mean.
 */
package cn.zenmerel.bledemo.host.bean;

import android.bluetooth.BluetoothGattCharacteristic;

public class FileWriteBean {
    /**
     * 要写入的特征
     */
    private BluetoothGattCharacteristic characteristic;

    /**
     * 文件路径
     */
    private String filePath;

    /**
     *  随机数写入
     */
    private Boolean random = false;

    /**
     * 随机写入 最小值
     */
    private int randomMin = 1;

    public void setRandom(Boolean random) {
        this.random = random;
    }

    public void setRandomMax(int randomMax) {
        this.randomMax = randomMax;
    }

    public void setRandomMin(int randomMin) {
        this.randomMin = randomMin;
    }

    /**
     * 随机写入 最大值
     */
    private int randomMax = 20;

    /**
     * 随机写入 范围
     * @param characteristic 特征
     * @param filePath 文件路径
     * @param random 是否开启随机写入
     * @param min 随机写入范围最小值
     * @param max 随机写入范围最大值
     */
    public FileWriteBean(BluetoothGattCharacteristic characteristic,
                         String filePath,
                         Boolean random,
                         int min,
                         int max){
        this.characteristic = characteristic;
        this.filePath = filePath;
        this.random = random;
        this.randomMin = min;
        this.randomMax = max;
    }


    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public String getFilePath() {
        return filePath;
    }

    public Boolean getRandom() {
        return random;
    }

    public int getRandomMax() {
        return randomMax;
    }

    public int getRandomMin() {
        return randomMin;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 普通文件写入
     * @param characteristic 特征
     * @param filePath 文件路径
     */
    public FileWriteBean(BluetoothGattCharacteristic characteristic,String filePath){
        this.characteristic = characteristic;
        this.filePath = filePath;
    }


}
