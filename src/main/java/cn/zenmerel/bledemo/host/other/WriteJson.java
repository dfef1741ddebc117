/*
 * Holds write settings: write type, a hex switch, the value text, an interval, a file path and a
 * random switch with min and max bounds. Interval and the random bounds are kept as strings, so
 * callers must parse them. The constructor sets every string to empty, the switches off and the
 * type to 0.
 */
package cn.zenmerel.bledemo.host.other;

public class WriteJson {

        private int writeType ;
        private boolean hex ;
        /**
         * The field name starts with a capital letter; setValue assigns it without this, which
         * works because the parameter differs in case.
         */
        private String Value ;
        /**
         * Empty by default, like randomMin and randomMax, so any code that parses them as numbers
         * must handle "".
         */
        private String interval ;
        private String filePath ;
        private boolean random ;
        private String randomMin ;
        private String randomMax ;

    public String getFilePath() {
        return filePath;
    }

    public String getInterval() {
        return interval;
    }

    public String getRandomMax() {
        return randomMax;
    }

    public String getRandomMin() {
        return randomMin;
    }

    public String getValue() {
        return Value;
    }

    public int getWriteType() {
        return writeType;
    }

    public boolean isHex() {
        return hex;
    }

    public boolean isRandom() {
        return random;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHex(boolean hex) {
        this.hex = hex;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setRandom(boolean random) {
        this.random = random;
    }

    public void setRandomMax(String randomMax) {
        this.randomMax = randomMax;
    }

    public void setRandomMin(String randomMin) {
        this.randomMin = randomMin;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * No range check: any int is stored as the write type.
     */
    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public WriteJson() {
        this.writeType = 0;
        this.hex = false;
        this.Value = "";
        this.interval = "";
        this.filePath = "";
        this.random = false;
        this.randomMin = "";
        this.randomMax = "";

    }
}
