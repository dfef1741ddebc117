/*
 * Maps a manufacturer ID to a display name, falling back to a generated label for any ID missing
 * from its fixed table.
 */
package app.ble.scan;

import app.ble.util.DebugLog;

import java.util.HashMap;

class CompanyNames {

    /**
     * Filled once by the static block when the class loads, and only read afterwards.
     */
    private static HashMap<Integer, String> companies = new HashMap<>();
    static {
        companies.put(0x0002,"Intel Corp.<0x0002>");
        companies.put(0x0006,"Microsoft<0x0006>");
        companies.put(0x000D,"Texas Instruments Inc.<0x000D>");
        companies.put(0x004C,"Apple, Inc.<0x004C>");
        companies.put(0x0059,"Nordic Semiconductor ASA<0x0059>");
        companies.put(0x00D2,"Dialog Semiconductor B.V.<0x00D2>");
        companies.put(0x027D,"HUAWEI Technologies Co., Ltd.<0x027D>");
        companies.put(0x038F,"Xiaomi Inc.<0x038F>");
    }

    public static String getCompanyName(int data) {
        String company = companies.get(data);
        // For an ID missing from the table, for example 0x1234, the label becomes
        // "Company:Reserved ID<0x1234>".
        if(company == null)company = "Company:Reserved ID<"+ String.format("0x%04X", data)+">";
        DebugLog.log("company name: " + data + " " + company);
        return company;
    }

}
