/*
 * Provides static helpers for two jobs: hashing a file's bytes into an upper-case hex string, and
 * loading a JSON text from the app's assets with a built-in JSON text as the fallback.
 * computeFileMd5 wraps computeDigest for the MD5 case and turns thrown failures into an empty
 * result, while computeDigest streams the file through a MessageDigest in chunks sized by the
 * caller. readAssetJson reads the named asset line by line and returns getFamilyJson when an
 * IOException occurs. No state is kept between calls.
 */
package app.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import app.log.ExceptionLogger;
import app.log.StringBuilderFactory;

/**
 * Declared abstract and holding only static members, so callers use it without creating an
 * instance.
 */
public abstract class FileUtils2 {

    /**
     * Compute file md5
     */
    public static String computeFileMd5(File file, int bufferSize) {
        // Stays empty only when computeDigest throws. A null from computeDigest (unknown algorithm
        // or a file that cannot be opened) is passed straight through, so callers may get null, an
        // empty string or a 32-character hex string.
        String fileMd5="";
        try {
            // The catch below receives any RuntimeException from computeDigest. That includes the
            // one that wraps a read IOException and a NegativeArraySizeException from a negative
            // bufferSize.
            fileMd5 = computeDigest(file, "MD5", bufferSize);
        } catch  (Exception e) {
            e.getStackTrace();
            Log.e("TL", "Failed to calculate md5 for " + file.getAbsolutePath());
        }

        return fileMd5;
    }

    // This is method is blocking, throw the call onto a separate thread if that's not what you want
    public static String computeDigest(File file, String algorithm, int bufferSize) {
        // Both setup steps return null after logging: one when no provider knows the algorithm
        // name, the other when the file cannot be opened. The algorithm is checked first, so no
        // stream is opened for a bad name.
        MessageDigest digest = null;
        FileInputStream inputFileStream = null;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            Log.e("TL", "Exception while getting Digest", e);
            return null;
        }

        try {
            inputFileStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("TL", "Exception while getting FileInputStream", e);
            return null;
        }

        // bufferSize sets the chunk size for each read. With zero, read returns 0 at once, so the
        // loop ends and the digest of no data is returned.
        byte[] buffer = new byte[bufferSize];
        int bytesReadTotal;
        String value = null;

        try {
            // read returns -1 at end of file, and the > 0 test also stops on a 0-byte read. Only
            // the first bytesReadTotal bytes are fed to the digest, because the last chunk is
            // usually shorter than the buffer.
            while ((bytesReadTotal = inputFileStream.read(buffer)) > 0) {
                digest.update(buffer, 0, bytesReadTotal);
            }
            byte[] hash = digest.digest();
            // Signum 1 makes the hash read as a non-negative number even when its first byte has
            // the high bit set.
            BigInteger bi = new BigInteger(1, hash);
            // toString(16) drops leading zeros, so the value is left-padded to 32 characters. For
            // example, a hash starting with byte 0x0A gives 31 hex digits; %32s adds one leading
            // space and replace turns it into '0'. Longer digests such as SHA-1 (40 digits) pass
            // through unpadded and untruncated. Locale.US keeps the upper-casing of a–f
            // independent of the device locale.
            value = String.format("%32s", bi.toString(16)).replace(' ', '0').toUpperCase(Locale.US);
        } catch (IOException ex) {
            // Unlike the setup failures, which return null, a read failure is thrown unchecked.
            // computeFileMd5 catches it and returns its empty default.
            throw new RuntimeException("Unable to process file for MD5", ex);
        } finally {
            try {
                // Runs on both the success path and the thrown path, so the stream opened above is
                // released either way.
                inputFileStream.close();
            } catch (IOException e) {
                Log.e("TL", "Exception on closing MD5 input stream " + e);
            }
        }

        return value;
    }

    /**
     * Returns the asset's text with its line breaks removed, because readLine strips them and
     * nothing is appended between lines; JSON meaning is unaffected. The method never returns
     * null: it returns either the read text or the built-in JSON. context must be non-null for
     * getAssets.
     */
    public static String readAssetJson(Context context, String fileName) {
        StringBuilder buf = new StringBuilder();
        InputStream json;

        AssetManager assetManager = context.getAssets();
        try {
            String [] list;
            // Lists the root of the assets folder. If listing fails, the error is logged and the
            // read below still runs.
            list = assetManager.list("");
            if (list.length > 0) {
                for (String file : list) {
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logError(e, StringBuilderFactory.create("getJson listAsset exception: "), "TL");
        }


        try {
            // A missing asset makes open throw FileNotFoundException, which is an IOException, so
            // it takes the fallback path below.
            json = assetManager.open(fileName);
            json.toString();
            // Decodes the asset bytes as UTF-8.
            InputStreamReader reader = new InputStreamReader(json, "utf-8");
            reader.toString();
            BufferedReader in = new BufferedReader(reader);
            in.toString();
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.e("TL", "getJson IOException: " + e.getMessage());
            // Any IOException from opening or reading the asset yields the built-in JSON text
            // instead of a partial buffer.
            return getFamilyJson();
        }

        return buf.toString();
    }

    /**
     * Returns a fixed JSON text. It has a top-level "ver" number and a "desc" object keyed by
     * numeric codes written as strings ("0", "800"–"805", "600"–"606", "-1"). Each entry holds a
     * "name", a "desc" object and a "cat" object, both with "zh" and "en" texts, plus an integer
     * "score". In this text, 8xx entries score 8, 6xx entries score 6, and "0" and "-1" score 0.
     */
    public static String getFamilyJson() {
        return "{\n" +
                "  \"ver\": 1,\n" +
                "  \"desc\": {\n" +
                "    \"0\": {\n" +
                "      \"name\": \"Android.Benign\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"良性\",\n" +
                "        \"en\": \"Benign app\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"正常\",\n" +
                "        \"en\": \"Benign\"\n" +
                "      },\n" +
                "      \"score\": 0\n" +
                "    },\n" +
                "    \"800\": {\n" +
                "      \"name\": \"Android.Malware.General\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用可能包含恶意代码, 例如文件或系统损坏或开启后门\",\n" +
                "        \"en\": \"This app could cause multiple issues like files and system damages or creates backdoor\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"流氓行为\",\n" +
                "        \"en\": \"Rogue\"\n" +
                "      },\n" +
                "      \"score\": 8\n" +
                "    },\n" +
                "    \"801\": {\n" +
                "      \"name\": \"Android.Malware.Trojan\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用为木马, 控制者可能通过远程C2C服务器发送指令远程控制系统\",\n" +
                "        \"en\": \"This app could control your device through a C2C server\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"远程控制\",\n" +
                "        \"en\": \"Remote\"\n" +
                "      },\n" +
                "      \"score\": 8\n" +
                "    },\n" +
                "    \"802\": {\n" +
                "      \"name\": \"Android.Malware.Worm\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用为蠕虫, 可能会造成系统损害并尝试散播到其他装置\",\n" +
                "        \"en\": \"This app damages system and tries to replicate itself to other devices\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"恶意传播\",\n" +
                "        \"en\": \"Spread\"\n" +
                "      },\n" +
                "      \"score\": 8\n" +
                "    },\n" +
                "    \"803\": {\n" +
                "      \"name\": \"Android.Malware.Ransomware\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用为勒索软件，加密文件系统或锁屏阻止用户使用直到用户付款\",\n" +
                "        \"en\": \"This app encrypt the file system or block the user using the system until the ransom is paid\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"诱骗欺诈\",\n" +
                "        \"en\": \"Fraud\"\n" +
                "      },\n" +
                "      \"score\": 8\n" +
                "    },\n" +
                "    \"804\": {\n" +
                "      \"name\": \"Android.Malware.Backdoor\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用包含后门使用户系统被远程控制，执行系统命令\",\n" +
                "        \"en\": \"This app contains backdoor that let your device being controlled remotely\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"远程控制\",\n" +
                "        \"en\": \"Remote\"\n" +
                "      },\n" +
                "      \"score\": 8\n" +
                "    },\n" +
                "    \"805\": {\n" +
                "      \"name\": \"Android.Malware.Spyware\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用可能在后台窃取用户私密信息\",\n" +
                "        \"en\": \"This app may steal user personal information\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"隐私窃取\",\n" +
                "        \"en\": \"Privacy\"\n" +
                "      },\n" +
                "      \"score\": 8\n" +
                "    },\n" +
                "    \"600\": {\n" +
                "      \"name\": \"Android.PUA.General\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用可能包含收集用户信息, 扰人广告或引诱付费等行为\",\n" +
                "        \"en\": \"This app may contain various unwanted behaviors\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"流氓行为\",\n" +
                "        \"en\": \"Rogue\"\n" +
                "      },\n" +
                "      \"score\": 6\n" +
                "    },\n" +
                "    \"601\": {\n" +
                "      \"name\": \"Android.PUA.Riskware\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用提供的功能可能会对用户造成非预期的影响\",\n" +
                "        \"en\": \"The features of the app may have potential risks\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"流氓行为\",\n" +
                "        \"en\": \"Rogue\"\n" +
                "      },\n" +
                "      \"score\": 6\n" +
                "    },\n" +
                "    \"602\": {\n" +
                "      \"name\": \"Android.PUA.Tool\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用为root工具, 可能root系统并取得最高权限\",\n" +
                "        \"en\": \"This is app will root your system and get root permission\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"系统破坏\",\n" +
                "        \"en\": \"System\"\n" +
                "      },\n" +
                "      \"score\": 6\n" +
                "    },\n" +
                "    \"603\": {\n" +
                "      \"name\": \"Android.PUA.Spyware\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用可能在后台收集用户信息\",\n" +
                "        \"en\": \"This app may collect user information\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"隐私窃取\",\n" +
                "        \"en\": \"Privacy\"\n" +
                "      },\n" +
                "      \"score\": 6\n" +
                "    },\n" +
                "    \"604\": {\n" +
                "      \"name\": \"Android.PUA.Hacktool\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用为黑客工具, 黑客可能透过此应用发起攻击\",\n" +
                "        \"en\": \"This app is a hacktool that allows the hacker to attack your system\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"系统破坏\",\n" +
                "        \"en\": \"System\"\n" +
                "      },\n" +
                "      \"score\": 6\n" +
                "    },\n" +
                "    \"605\": {\n" +
                "      \"name\": \"Android.PUA.Payware\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"应用可能未经受权的情况下向用户收费\",\n" +
                "        \"en\": \"This app may charge user without consent\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"恶意扣费\",\n" +
                "        \"en\": \"Payment\"\n" +
                "      },\n" +
                "      \"score\": 6\n" +
                "    },\n" +
                "    \"606\": {\n" +
                "      \"name\": \"Android.PUA.Adware\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"该应用会在未经受权的情况下恶意推送大量广告而影响正常功能体验\",\n" +
                "        \"en\": \"This app shows irritating ad frequently\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"资费消耗\",\n" +
                "        \"en\": \"Expense\"\n" +
                "      },\n" +
                "      \"score\": 6\n" +
                "    },\n" +
                "    \"-1\": {\n" +
                "      \"name\": \"Unknown\",\n" +
                "      \"desc\": {\n" +
                "        \"zh\": \"暂无描述\",\n" +
                "        \"en\": \"No description for this family\"\n" +
                "      },\n" +
                "      \"cat\": {\n" +
                "        \"zh\": \"暂无描述\",\n" +
                "        \"en\": \"Unknown\"\n" +
                "      },\n" +
                "      \"score\": 0\n" +
                "    }\n" +
                "  }\n" +
                "}";
    }
}
