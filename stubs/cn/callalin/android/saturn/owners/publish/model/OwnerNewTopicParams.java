// Stand-in for the maker's community SDK publish options (cn.callalin saturn OwnerNewTopicParams): preset title and content, hints, and which fields may be edited.
package cn.callalin.android.saturn.owners.publish.model;

public class OwnerNewTopicParams {
    public boolean titleEditable = true;
    public String titleHint;
    public String title;
    public boolean contentEditable = true;
    public String contentHint;
    public String content;
}
