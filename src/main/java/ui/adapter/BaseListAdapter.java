package ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 通用简单ListAdapter。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    @NotNull
    public final Context context;

    /**
     * 显示的项目列表。
     */
    @NotNull
    public final List<T> items;

    /**
     * 同步锁
     */
    public final Object lock = new Object();

    /**
     * 当前列表的填充器。
     */
    @NotNull
    public final LayoutInflater inflater;

    /**
     * 资源，方便向 getView 中传递 Resources。
     */
    @NotNull
    public final Resources resources;

    /**
     * 每当 {@link BaseListAdapter} 数据改变时，是否自动调用 {@link #notifyDataSetChanged} 通知视图刷新
     */
    public boolean notifyOnChange = true;

    /**
     * Adapter 构造函数
     *
     * @param context 上下文
     * @param objects 填充的数据集合
     */
    public BaseListAdapter(@NotNull final Context context, @NotNull final T[] objects) {
        this(context, ArraysKt.toMutableList(objects));
    }

    /**
     * Adapter 构造函数
     *
     * @param context    上下文
     * @param collection 填充的数据集合
     */
    public BaseListAdapter(@NotNull final Context context, @NotNull final Collection<? extends T> collection) {
        this(context, CollectionsKt.toMutableList(collection));
    }

    /**
     * Adapter 构造函数
     *
     * @param context 上下文
     */
    public BaseListAdapter(@NotNull final Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseListAdapter(@NotNull final Context context,
                           @NotNull final List<T> objects) {
        this.context = context;
        this.items = objects;

        inflater = LayoutInflater.from(getContext());
        resources = getContext().getResources();
        notifyOnChange = true;
    }

    /**
     * 在适配器数据改变后，是否自动调用 {@link #notifyDataSetChanged} 通知视图刷新
     *
     * @param notifyOnChange 是否自动刷新
     */
    public final void setNotifyOnChange(final boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    /**
     * 将指定集合中的项从集合中移除，并按需调用 {@link #notifyDataSetChanged} 通知视图刷新。
     *
     * @param coll 要从集合中移除项的集合。
     * @return 如果集合中的任何项被删除 ，则为 true。
     */
    public final boolean removeAll(@NotNull Collection<? extends T> coll) {
        boolean result; // 处理结果

        synchronized (lock) { // 同步化
            result = items.removeAll(coll); // 移除所有的项
        }
        if (notifyOnChange) { // 刷新视图
            notifyDataSetChanged();
        }

        return result;
    }

    /**
     * 从列表中找到指定项的索引
     *
     * @param item 需要搜索的 item
     * @return 索引。如果找到的索引 = -1，则表示未找到对应索引
     */
    public final int indexOfItem(final T item) {
        int index = items.indexOf(item);
        return index;
    }

    /**
     * 获取 getView 中需要使用到的 Context。
     *
     * @return Context
     */
    @NotNull
    public final Context getContext() {
        return context;
    }

    /**
     * 获取 getView 中需要使用到的 LayoutInflater。
     *
     * @return LayoutInflater
     */
    @NotNull
    public final LayoutInflater getInflater() {
        return inflater;
    }

    public final boolean isNotifyOnChange() {
        return notifyOnChange;
    }

    /**
     * 获取适配器所绑定的 List
     *
     * @return 当前 Adapter 绑定的 List
     */
    @NotNull
    public final List<T> getItems() {
        // 返回数据
        return items;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // 返回列表中项目的数目
        return items.size();
    }

    /**
     * 获取数据
     *
     * @param position 数据的列表索引
     * @return 列表中指定的项目
     */
    @Override
    public T getItem(int position) {
        // 返回数据
        return items.get(position);
    }

    /**
     * 获取数据实例的 id。
     *
     * @param position 项目的索引
     * @return id 即 position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 创建项目视图。
     *
     * @param position 项目索引
     * @param parent   项目依附的 ViewGroup
     * @return 填充的项目视图
     */
    @NotNull
    public abstract View newView(int position, @NotNull ViewGroup parent);

    /**
     * 绑定项目视图。
     *
     * @param position 项目索引
     * @param view     需要绑定的项目视图
     */
    public abstract void bindView(int position, @NotNull View view);

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, @NotNull ViewGroup parent) {
        // 复用处理
        if (convertView == null) { // 调用新视图
            convertView = newView(position, parent);
        }
        // 更新视图
        bindView(position, convertView);

        return convertView;
    }

    /**
     * 获取适配器所关联的 Resources
     *
     * @return Resources
     */
    @NotNull
    public final Resources getResources() {
        return resources;
    }

    /**
     * 获取集合的第一项
     *
     * @return 第一项，没有时为 null
     */
    @Nullable
    public final T getFirst() {
        T t = CollectionsKt.firstOrNull(items);
        return t;
    }

    /**
     * 将指定集合中的所有项添加至集合末尾。
     *
     * @param items 将添加到集合中的元素。
     * @return 调用方
     */
    @NotNull
    public final BaseListAdapter<T> addAll(@NotNull final Collection<? extends T> items) {
        synchronized (lock) { // 同步化
            this.items.addAll(items);
        }
        if (notifyOnChange) { // 刷新视图
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 获取集合的最后一项
     *
     * @return 最后一项，没有时为 null
     */
    @Nullable
    public final T getLast() {
        return CollectionsKt.lastOrNull(items);
    }

    /**
     * 在同步锁内从列表中找到指定项的索引
     *
     * @param item 需要搜索的 item
     * @return 索引。如果找到的索引 = -1，则表示未找到对应索引
     */
    public final int synchronizedIndexOf(final T item) {
        int index;
        synchronized (lock) {
            index = items.indexOf(item);
        }
        return index;
    }

    /**
     * 移除指定的项目。
     *
     * @param item 需要移除的项目
     */
    public final void removeItem(final T item) {
        synchronized (lock) {
            items.remove(item);
        }
        if (notifyOnChange) { // 刷新视图
            notifyDataSetChanged();
        }
    }

    /**
     * 在集合中指定的索引处插入项。
     *
     * @param collection 需要插入的内容
     * @param index      要向其中插入 item 的基于 0 的索引。
     * @return 调用方
     */
    @NotNull
    public final BaseListAdapter<T> addAllAt(int index,
                                             @NotNull final Collection<? extends T> collection) {
        synchronized (lock) { // 同步化
            items.addAll(index, collection);
        }
        if (notifyOnChange) { // 刷新视图
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 移除所有项目。
     *
     * @return 调用方
     */
    @NotNull
    public final BaseListAdapter<T> clear() {
        synchronized (lock) { // 同步化
            items.clear(); // 移除所有项目
        }
        if (notifyOnChange) { // 刷新视图
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 排序方法
     *
     * @param comparator 排序比较器
     * @return 调用方
     */
    @NotNull
    public final BaseListAdapter<T> sort(
            @NotNull final Comparator<? super T> comparator) {
        synchronized (lock) {
            CollectionsKt.sortWith(items, comparator);
        }
        if (notifyOnChange) { // 刷新视图
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 将项目替换到指定的位置。
     *
     * @param index 需要添加的位置
     * @param item  需要添加的内容
     * @return 调用方
     */
    @NotNull
    public final BaseListAdapter<T> setItem(final int index, final T item) {
        synchronized (lock) {
            items.set(index, item);
        }
        if (notifyOnChange) {
            notifyDataSetChanged(); // 刷新视图
        }
        return this;
    }

    /**
     * 扩展方法：提供 List 接口。
     *
     * @return List
     */
    @NotNull
    public final List<T> toList() {
        return items;
    }

    public final boolean containsItem(final T item) {
        boolean contains;
        synchronized (lock) {
            contains = this.items.contains(item);
        }

        return contains;
    }

    /**
     * 在集合中增加项
     *
     * @param item 需要增加的项目
     * @return 调用方
     */
    @NotNull
    public final BaseListAdapter<T> addItem(final T item) {
        synchronized (lock) { // 同步化
            items.add(item); // 增加项目
        }
        if (notifyOnChange) { // 刷新视图
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 移除指定索引的项目。
     *
     * @param index 项目的索引位置
     */
    public final void removeAt(int index) {
        synchronized (lock) {
            items.remove(index);
        }
        if (notifyOnChange) {
            notifyDataSetChanged(); // 刷新视图
        }
    }

    /**
     * 将元素插入集合中的指定索引处。
     *
     * @param index 要向其中插入 item 的基于 0 的索引。
     * @param item  要插入的 item 。
     * @return 调用方
     */
    @NotNull
    public final BaseListAdapter<T> insertItem(int index, T item) {
        synchronized (lock) { // 同步化
            items.add(index, item); // 增加项目
        }
        if (notifyOnChange) { // 刷新视图
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Int 类型的 Get 委托。
     *
     * @param index 索引值
     * @return List[index]
     */
    @Nullable
    public final T getItemAt(int index) {
        return CollectionsKt.getOrNull(items, index);
    }
}
