/*
 * Plain data holder for a version message: version code, whether an update exists or is required,
 * target URL, title, message, button label and a show-to-all flag. MessageDialog reads the
 * required flag, URL, title, message and button text, while versionCode, isUpdateAvailable and
 * isShowToAll are not used there. toString prints all eight fields.
 */
package com.zenvenex.Instatube;

public class MessageDialogContainer {
    /**
     * Stored as a double, so toString prints it with a decimal point: 12 shows as 12.0.
     */
    private double versionCode;
    private boolean isUpdateAvailable;
    /**
     * In MessageDialog, true hides the cancel button and lets an outside touch cancel the dialog,
     * which finishes the activity.
     */
    private boolean isRequireUpdate;
    /**
     * An empty string makes MessageDialog's action button do nothing.
     */
    private String updateURL;
    private String updateMessageTitle;
    private String updateMessage;
    private String updateButtonText;
    private boolean isShowToAll;

    public double getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(double versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isUpdateAvailable() {
        return isUpdateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        isUpdateAvailable = updateAvailable;
    }

    public boolean isRequireUpdate() {
        return isRequireUpdate;
    }

    public void setRequireUpdate(boolean requireUpdate) {
        isRequireUpdate = requireUpdate;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

    public String getUpdateMessageTitle() {
        return updateMessageTitle;
    }

    public void setUpdateMessageTitle(String updateMessageTitle) {
        this.updateMessageTitle = updateMessageTitle;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getUpdateButtonText() {
        return updateButtonText;
    }

    public void setUpdateButtonText(String updateButtonText) {
        this.updateButtonText = updateButtonText;
    }

    public boolean isShowToAll() {
        return isShowToAll;
    }

    public void setShowToAll(boolean showToAll) {
        isShowToAll = showToAll;
    }

    /**
     * Prints one labeled field per line, each line after the first starting with a space; null
     * strings print as null.
     */
    @Override
    public String toString() {
        return "Version : " + versionCode + "\n Is Update Available : " + isUpdateAvailable + "\n Is Require Update : " + isRequireUpdate + "\n Update Url : " + updateURL + "\n " +
                "Update Message Title : " + updateMessageTitle + "\n Update Message : " + updateMessage + "\n Update Button Text : "
                + updateButtonText + "\n " +
                "Is Show To All : " + isShowToAll;
    }
}
