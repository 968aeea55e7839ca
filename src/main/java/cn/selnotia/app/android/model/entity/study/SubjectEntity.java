package cn.selnotia.app.android.model.entity.study;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One subject of a course list; type says what detailData is: 1 a course (CourseSubjectEntity),
 * 2 a free video (VideoSubjectEntity), 3 a course packet (CoursePacketSubjectData), 4 a course
 * group (CourseGroupSubjectEntity).
 */
public class SubjectEntity implements Serializable {

    public static final int TYPE_COURSE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_PACKET = 3;
    public static final int TYPE_GROUP = 4;

    private int type;

    private Object detailData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The detail as the class its type names; an unknown type gives null. */
    public Object getDetailData() {
        if (detailData instanceof JSONObject) {
            Class<?> clazz = detailClass(type);
            detailData = clazz != null ? ((JSONObject) detailData).toJavaObject(clazz) : null;
        }
        return detailData;
    }

    public void setDetailData(Object detailData) {
        this.detailData = detailData;
    }

    private static Class<?> detailClass(int type) {
        switch (type) {
            case TYPE_COURSE:
                return CourseSubjectEntity.class;
            case TYPE_VIDEO:
                return VideoSubjectEntity.class;
            case TYPE_PACKET:
                return CoursePacketSubjectData.class;
            case TYPE_GROUP:
                return CourseGroupSubjectEntity.class;
            default:
                return null;
        }
    }
}
