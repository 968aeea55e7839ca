/*
 * Holds the exam settings as plain fields and adds getLabelIdsText, which joins labelIds into one
 * text value. labels and labelIds are separate lists, and the class never relates them.
 */
package cn.selnotia.app.android.main.model;

import java.util.List;

/**
 * The user's exam settings: city, count type and the chosen subjects (labels).
 */
public class PrepareExamConfig {

    private String cityCode;
    private int countType;
    private List<Long> labelIds;
    private List<Long> labels;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public List<Long> getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(List<Long> labelIds) {
        this.labelIds = labelIds;
    }

    public List<Long> getLabels() {
        return labels;
    }

    public void setLabels(List<Long> labels) {
        this.labels = labels;
    }

    /** The label ids as one comma-separated text ("5000,5001"). */
    public String getLabelIdsText() {
        // A null labelIds yields an empty string, and a null element is appended as the text
        // "null".
        StringBuilder builder = new StringBuilder();
        if (labelIds != null) {
            for (Long id : labelIds) {
                // A comma goes in only before the second and later ids, so a single id gives no
                // comma.
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(id);
            }
        }
        return builder.toString();
    }
}
