/*
 * Reads and writes whole text files by name in the app's private file storage. Neither method
 * throws on an I/O failure: errors are printed, reading returns whatever text was collected, and a
 * failed write is not reported to the caller.
 */
package com.soldevan.calc.rates;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class RateFileStore {
    public static String readFile(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;

        try {
            // A missing file throws FileNotFoundException, which is an IOException, so the method
            // returns an empty string.
            FileInputStream inputStream = context.openFileInput(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String receiveString = "";
            // readLine strips line terminators and nothing is put between the lines, so a file's
            // lines come back joined into one string.
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuilder.toString();
    }

    public static void writeFile(Context context, String fileName, String data) {
        BufferedWriter bufferedWriter = null;
        try {
            // MODE_PRIVATE replaces any existing file of the same name instead of appending to it.
            FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));

            bufferedWriter.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing flushes the buffered text to the file; skipping it could leave the data in
            // the buffer.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
