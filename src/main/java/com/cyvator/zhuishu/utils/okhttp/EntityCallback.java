/*
 * Parses a network reply body into the entity type named by the subclass's generic argument,
 * delegating the JSON step to the JsonGenericsSerializable passed in at construction.
 * getEntityType climbs the class hierarchy to the direct subclass of EntityCallback and reads its
 * type argument.
 */
package com.cyvator.zhuishu.utils.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把回复解析成调用方指定的实体类型：总以匿名子类使用，
 * {@code new EntityCallback<XxxEntity>(new JsonGenericsSerializable()) { onError(...); onResponse(XxxEntity, int) }}，
 * 类型取自子类声明的泛型参数。回复正文在工作线程读出并解析，解析结果在主线程交给 onResponse；
 * 请求失败，或正文为空、不是该类型的 JSON，都交给 onError。
 */
public abstract class EntityCallback<T> extends Callback<T> {

    private final JsonGenericsSerializable mSerializable;

    public EntityCallback(JsonGenericsSerializable serializable) {
        mSerializable = serializable;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads and consumes the whole body, so it can be read only once. The parser
        // returns null for an empty body. That null is turned into an exception, so onResponse
        // never receives null.
        String body = response.body().string();
        T entity = mSerializable.transform(body, getEntityType());
        if (entity == null) {
            throw new IllegalStateException("empty reply");
        }
        return entity;
    }

    /**
     * 子类声明的 EntityCallback<T> 中的 T
     */
    private Type getEntityType() {
        Class<?> clazz = getClass();
        // The loop stops at the class whose direct superclass is EntityCallback, so deeper
        // subclasses work too. Example: if A extends EntityCallback<BookEntity> and B extends A,
        // then B climbs to A and the result is BookEntity. The subclass must bind T to a concrete
        // type for the ParameterizedType cast to hold.
        while (clazz.getSuperclass() != EntityCallback.class) {
            clazz = clazz.getSuperclass();
        }
        return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
