/*
 * Reports whether the system is low on memory and logs device and per-process memory figures
 * through DebugLog under the MemoryUtil tag. isLowMemory reads ActivityManager's system memory,
 * logs it, then logs this process's PSS breakdown; formatSize and formatMb turn sizes into text
 * with Byte, KB, MB or GB units.
 */
package app.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.math.BigDecimal;

import app.debug.DebugLog;

public class MemoryUtil {

    /**
     * Result is ActivityManager.MemoryInfo.lowMemory; context must be non-null, since
     * getSystemService is called on it directly.
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);

        log("" + formatSize(memInfo.totalMem));

        log("" + formatSize(memInfo.availMem));

        log("系统剩余内存低于 " + formatSize(memInfo.threshold) + " 时视为低内存运行");

        log("系统是否处于低内存运行：" + memInfo.lowMemory);

        logProcessMemory(activityManager);

        return memInfo.lowMemory;
    }

    private static void logProcessMemory(ActivityManager activityManager) {

        // Queries only the current process id, so at most one entry is expected; the length check
        // guards an empty result.
        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});

        if (memoryInfo.length > 0) {
            log("-PSS memoryInfo,totalPss: " + formatMb(memoryInfo[0].getTotalPss()));
            int dalvikPss = memoryInfo[0].dalvikPss;
            int dalvikPrivateDirty = memoryInfo[0].dalvikPrivateDirty;
            int dalvikSharedDirty = memoryInfo[0].dalvikSharedDirty;
            log(" dalvikPss: " + formatMb(dalvikPss));
            log(" privateDirty: " + formatMb(dalvikPrivateDirty));
            log(" sharedDirty: " + formatMb(dalvikSharedDirty));
            log("\n");
            int nativePss = memoryInfo[0].nativePss;
            int nativePrivateDirty = memoryInfo[0].nativePrivateDirty;
            int nativeSharedDirty = memoryInfo[0].nativeSharedDirty;
            log(" nativePss: " + formatMb(nativePss));
            log(" privateDirty: " + formatMb(nativePrivateDirty));
            log(" sharedDirty: " + formatMb(nativeSharedDirty));

            int otherPss = memoryInfo[0].otherPss;
            int otherPrivateDirty = memoryInfo[0].otherPrivateDirty;
            int otherSharedDirty = memoryInfo[0].otherSharedDirty;
            log(" otherPss: " + formatMb(otherPss));
            log(" privateDirty: " + formatMb(otherPrivateDirty));
            log(" sharedDirty: " + formatMb(otherSharedDirty));

        }
    }

    private static void log(String text) {
        DebugLog.log("MemoryUtil",text);
    }

    /**
     * Multiplies by 1024 before formatSize, so 2048 becomes 2097152 and prints as "2.00MB".
     */
    public static String formatMb(double mb) {
        return formatSize(mb * 1024);
    }

    /**
     * Divides by 1024 one step at a time until the value is below 1024. 512 prints as "512.0Byte",
     * 1536 as "1.50KB" and 3145728 as "3.00MB"; KB and larger are rounded half-up to two decimals.
     */
    public static String formatSize(double fileS) {//将文件大小转为可读写单位
        String showFileSize;
        double fileSizeL;

        // The assignment inside the condition leaves fileSizeL in KB for the branches below.
        if ((fileSizeL = fileS / 1024) < 1) {
            showFileSize = fileS + "Byte";
        } else if (fileSizeL < 1024) {
            BigDecimal showFileSizeB = new BigDecimal(Double.toString(fileSizeL));
            showFileSizeB = showFileSizeB.setScale(2, BigDecimal.ROUND_HALF_UP);//四舍五入保留两位小数
            showFileSize = showFileSizeB.toPlainString() + "KB";
        } else if ((fileSizeL = fileSizeL / 1024) < 1024) {
            BigDecimal showFileSizeB = new BigDecimal(Double.toString(fileSizeL));
            showFileSizeB = showFileSizeB.setScale(2, BigDecimal.ROUND_HALF_UP);//四舍五入保留两位小数
            showFileSize = showFileSizeB.toPlainString() + "MB";
        } else {
            // The last step has no upper limit, so terabyte-sized values print as large GB
            // numbers.
            fileSizeL = fileSizeL / 1024;
            BigDecimal showFileSizeB = new BigDecimal(fileSizeL);
            showFileSizeB = showFileSizeB.setScale(2, BigDecimal.ROUND_HALF_UP);
            showFileSize = showFileSizeB.toPlainString() + "GB";
        }
        return showFileSize;
    }
}
