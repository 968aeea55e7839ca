// Stand-in for the maker's comet SDK task description (cn.callalin.comet TaskInfo); callers only pass it on.
package cn.callalin.comet.slave.data;

public class TaskInfo {
}
