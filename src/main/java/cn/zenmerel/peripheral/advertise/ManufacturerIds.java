/*
 * Company identifier used as the manufacturer-data key in advertising packets.
 */
package cn.zenmerel.peripheral.advertise;

public class ManufacturerIds {
 
    public static final int MANUFACTURER_ID = 0xab57;// 制造商ID
}
