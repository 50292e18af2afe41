/*
 * Keeps a single token string in a file named auth, inside a hidden .app_auth folder under the
 * app's internal files directory. getAuthDir and getAuthFile create the folder and an empty file
 * when they are missing, so saveAuth and readAuth need no setup. saveAuth replaces the whole file,
 * and readAuth joins its lines back together. Errors are swallowed: a failed write is logged, and
 * a failed read returns "not_found".
 */
package app.sytetec.session;

import app.sytetec.DodoApplication;
import app.sytetec.utils.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class AuthFileStore {

    public static File getAuthDir(){
        String path = DodoApplication.getStaticContext().getFilesDir() + "/.app_auth";
        File folder = new File(path);
        if(!folder.exists()){
            folder.mkdirs();
        }
        return folder;
    }

    public static File getAuthFile() throws IOException {
        String path = getAuthDir() + "/auth";
        File file = new File(path);
        if(!file.exists()){
            // Creating an empty file here means that a first read after install returns "" rather
            // than "not_found".
            file.createNewFile();
        }
        return file;
    }

    public static void saveAuth(String authToken){
        try {
            File authFile = getAuthFile();
            if(authFile != null){
                // The false flag truncates the file, so each save replaces the previous token
                // instead of appending to it.
                FileWriter fw = new FileWriter(authFile,false);
                try {
                    fw.write(authToken);
                    fw.flush();
                } finally {
                    // Closing in finally releases the file handle even when write throws.
                    fw.close();
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("e1", "=" + e);
        }
    }

    public static String readAuth(){
        String authToken = null;
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(getAuthFile()));

            String line = reader.readLine();

            while (line != null) {
                // readLine drops line terminators, so a file holding "ab\ncd" is read back as
                // "abcd".
                builder.append(line);
                line = reader.readLine();
            }

            authToken = builder.toString();
        } catch (Exception e) {
            // Any failure to open or read, including a missing application context, is reported
            // through this sentinel rather than thrown.
            authToken = "not_found";
        } finally {
            try {
                // If opening failed, reader is still null here, and the resulting exception is
                // caught and only logged.
                reader.close();
            } catch (Exception e) {
                AppLogger.logWarning("e1", "=" + e);
            }
        }
        return authToken;
    }
}
