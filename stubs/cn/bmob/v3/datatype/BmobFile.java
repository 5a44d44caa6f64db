/* Stand-in for the Bmob SDK and cloud: file upload into the stand-in's storage, a folder of this machine. */
package cn.bmob.v3.datatype;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BmobFile {
    private final File file;
    private String fileUrl;

    public BmobFile(File file) {
        this.file = file;
    }

    public void uploadblock(UploadFileListener listener) {
        File stored = new File(System.getProperty("java.io.tmpdir"), "bmob-files/" + UUID.randomUUID() + "/" + file.getName());
        try (InputStream in = new FileInputStream(file)) {
            stored.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(stored)) {
                byte[] buffer = new byte[8192];
                long copied = 0;
                for (int n; (n = in.read(buffer)) > 0; copied += n) {
                    out.write(buffer, 0, n);
                    listener.onProgress((int) (100 * (copied + n) / file.length()));
                }
            }
        } catch (IOException e) {
            listener.done(new BmobException(9016, "上传文件失败：" + e.getMessage()));
            return;
        }
        // The URL is a file: URI of the local copy, whereas the cloud service hands back a web
        // address.
        fileUrl = stored.toURI().toString();
        listener.done(null);
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
