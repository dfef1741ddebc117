/*
 * Holds three values: a file path, a content string and a send flag. All three are set together in
 * the constructor and each has its own getter and setter; nothing here reads or writes a file.
 */
package cn.zenmerel.bledemo.host.bean;

public class SaveLogBean {
    private String filePath;
    private String content;
    private boolean send;


    public SaveLogBean(String filePath, String content,boolean send) {
        this.content = content;
        this.filePath = filePath;
        this.send = send;
    }

    public String getContent() {
        return content;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSend() {
        return send;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
