/*
 * Lazily created singleton that appends strings to the file at LogStoragePaths.LOG_FILE_PATH. The
 * constructor starts one executor task that takes lines from a blocking queue and writes them
 * through writeLine. writeLine can also be called directly; it holds a shared lock, creates the
 * file if it is missing and opens it in append mode for each line.
 */
package com.galvonex.log.file;

import com.galvonex.common.util.ThreadPools;
import com.galvonex.log.LogStoragePaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class FileWriteManager {

    private static volatile FileWriteManager instance = null;//单例对象

    private static final Object lock = new Object();//定义锁对象，多线程操作时使用
    private File mFile;//将要写的日志文件

    //处理写文件的类
    private static ExecutorService executor;

    //等待写入文件的数据 按顺序存储--线程安全
    private static LinkedBlockingQueue<String> pendingLines;

    private FileWriteManager() {
        // The queue and executor are static but set here, so they exist only after getInstance has
        // run once.
        pendingLines = new LinkedBlockingQueue<>();
        executor = ThreadPools.newNamedExecutor("WriteFileManger-%d");
        //等待从队列中获取数据写入文件
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The loop never exits; an interrupt is printed and the task goes back to waiting.
                while (true) {
                    try {
                        //捕获取数据线程中断的异常
                        String line = pendingLines.take();
                        // Queued lines go through writeLine, so they take the same lock as direct
                        // calls.
                        writeLine(line);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns false only when createNewFile throws; if it returns false because the file appeared
     * in the meantime, the result is still true.
     */
    private boolean ensureFileExists() {
        //创建并初始化日志文件
        mFile = new File(LogStoragePaths.LOG_FILE_PATH);
        //如果文件不存在，利用IO创建文件
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                //创建文件失败返回false
                return false;
            }
        }
        return true;
    }

    /**
     * 单例模式
     */
    public static FileWriteManager getInstance() {
        // Double-checked locking: the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (null == instance) {
            //加锁
            synchronized (FileWriteManager.class) {
                //再次判断是否为null
                if (null == instance) {
                    instance = new FileWriteManager();
                }
            }
        }
        return instance;
    }

    /**
     * 公开的写入文件的方法 外部调用
     */
    public boolean writeLine(String line) {
        // Only one existence check and append runs at a time, so lines written from different
        // threads do not interleave within the file.
        synchronized (lock) {
            if (!ensureFileExists()) {
                return false;
            }

            if (!appendToFile(line)) {
                return false;
            }
            return true;
        }
    }


    /**
     * 追加日志到文件
     */
    private boolean appendToFile(String line) {
        FileWriter fileWriter = null; //定义fileWrite对象,用来写入文件
        BufferedWriter writer = null; //定义bufferedWriter对象,用来提供写入时效率
        try {
            //打开文件, fileWriter是否携带true代表是否向文件继续写入
            fileWriter = new FileWriter(LogStoragePaths.LOG_FILE_PATH, true);
            writer = new BufferedWriter(fileWriter);
            //写入内容
            writer.write(line);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing the BufferedWriter flushes it and also closes fileWriter; closing an already
            // closed stream again has no effect.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

}
