package task;

import cn.callalin.comet.common.data.ProxyInfo;
import cn.callalin.comet.slave.data.TaskInfo;

/**
 * 任务信息提供者
 */
public interface TaskInfoProvider {

    /**
     * 获取任务信息
     */
    TaskInfo getTaskInfo();

    /**
     * 根据任务信息获取代理信息
     */
    ProxyInfo toProxyInfo(TaskInfo taskInfo);
}
