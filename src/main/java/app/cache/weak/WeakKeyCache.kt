/*
 * Maps keys to lazily created values in a lock-free singly linked list whose nodes hold keys
 * weakly and values strongly. get scans from the head, comparing keys with equals. On a miss it
 * calls factory and appends the new node at the tail with compare-and-set.
 */
package app.cache.weak

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

internal class WeakKeyCache<K : Any, V : Any>(
    private val factory: (K) -> V
) {
    private class Node<K : Any, V : Any>(key: K, private val value: V) {
        private val key : WeakReference<K> = WeakReference(key)
        public fun getKey(): K? = key.get()
        private val next : AtomicReference<Node<K, V>?> = AtomicReference(null)
        public fun getNext(): AtomicReference<Node<K, V>?> = next
        public fun getValue(): V = value
    }

    private val head = AtomicReference<Node<K, V>?>(null)

    public fun get(key: K): V {
        var cursor = head.get()
        while (cursor != null) {
            val k = cursor.getKey()
            when (k) {
                // Once any scanned key has been collected, the list is emptied and restarted with
                // just this key's new node.
                null -> {
                    // A collected key drops the whole chain.
                    head.set(null)
                    return factory.invoke(key).also { put(key, it) }
                }
                // If concurrent misses appended several nodes for one key, the node nearest the
                // head wins.
                key  -> return cursor.getValue()
                else -> cursor = cursor.getNext().get()
            }
        }
        return factory.invoke(key).also { put(key, it) }
    }

    private fun forEachEntry(action: (K, V) -> Unit) {
        var cursor = head.get()
        while (cursor != null) {
            cursor.getKey().also { f ->
                when (f) {
                    // A collected key also stops the iteration and drops the whole list.
                    null -> return head.set(null)
                    else -> action.invoke(f, cursor.getValue())
                }
            }
            cursor = cursor.getNext().get()
        }
    }

    private fun put(key: K, value: V) {
        append(Node(key, value))
    }

    private fun findTail(node: Node<K, V>): Node<K, V> {
        var tail = node
        while (true) {
            val next = tail.getNext().get() ?: return tail
            tail = next
        }
    }

    private fun append(node: Node<K, V>) {
        while(true) {
            val current = head.get()
            if (current == null) {
                // We try to set the head if it is not set.
                // Otherwise do the loop and find the null tail and try to set it again.
                val success = head.compareAndSet(null, node)
                // If another thread set head first, the loop rereads head and takes the tail path
                // instead.
                when {
                    success -> return
                }
            } else {
                // The tail is looked up again on every failed attempt.
                while (!findTail(current).getNext().compareAndSet(null, node)) {
                }

                return
            }
        }
    }
}
