package cn.zenmerel.peripheral.filetransfer;

public interface FileSendCallback {
    /**
     * 开始数据会话
     */
    void onSendStart();
    
    /**
     * 会话完成
     * @param result true表示发送数据成功
     */
    void onResult(boolean result);

    /**
     * @param current 当前次数传输字节数
     * @param total 总共传输数
     * @param fileSize 文件大小
     */
    void onProgress(long current, long total , long fileSize);

    /**
     * 异常信息
     * @param content 异常信息
     */
    void onError2(String content);

    /**
     * 结束互动
     */
    void onFinish();
}
