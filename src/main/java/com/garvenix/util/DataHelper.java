/*
 * Generic contract for a list-like data holder of T, supporting add, indexed insert, replace,
 * remove, lookup and clear.
 */
package com.garvenix.util;

import java.util.List;

public interface DataHelper<T>{
    void add(T t);
    boolean addAll(List<T> items);

    boolean addAll(int index,List<T> items);

    boolean contains(T t);

    void modify(T oldData,T newData);

    void modify(int index,T newData);

    void add(int index,T t);

    boolean remove(T t);

    void remove(int index);

    void clear();

    T getData(int id);
}
