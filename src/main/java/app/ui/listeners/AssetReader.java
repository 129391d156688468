/*
 * Reads a text asset into one String by joining its lines. Line terminators are dropped, so "a\nb"
 * comes back as "ab". An IOException is printed and the text read so far is returned, which is
 * empty if the asset could not be opened.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public String readAsset(Context context, String name) {
        StringBuilder content = new StringBuilder();
        AssetManager manager = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(name)))) {
            while (true) {
                String temp = reader.readLine();
                if (temp == null) {
                    break;
                }
                content.append(temp);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return content.toString();
    }
}
