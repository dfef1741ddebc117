/*
 * Lists the supported chip variants. Each carries a description string, which ManufacturerDataMap
 * uses as its lookup key and which toString embeds.
 */
package cn.zenmerel.peripheral.chip;

public enum CH914XChipType {
    CH9140(""),
    CH9141(""),
    CH9143("");

    private String description;
    
    CH914XChipType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "CH914XChipType{" +
                "description='" + description + '\'' +
                '}';
    }
}
