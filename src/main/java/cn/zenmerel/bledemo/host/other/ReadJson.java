/*
 * Holds read settings: an int type, hex and notify switches and a file path, starting at 0, false,
 * false and an empty path.
 */
package cn.zenmerel.bledemo.host.other;

public class ReadJson {

        private int type ;
        /**
         * hex, notify and filePath have package-private access, so classes in this package can
         * read or change them without the setters.
         */
        boolean hex ;
        boolean notify ;
        String filePath ;

        public String getFilePath() {
            return filePath;
        }

        public int getType() {
            return type;
        }

        public boolean isHex() {
            return hex;
        }

        public boolean isNotify() {
            return notify;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setHex(boolean hex) {
            this.hex = hex;
        }

        public void setNotify(boolean notify) {
            this.notify = notify;
        }

        public void setType(int type) {
            this.type = type;
        }

    public ReadJson() {
        this.type = 0;
        this.hex = false;
        this.notify = false;
        this.filePath = "";

    }

}
