/*
 * Lets an item report its view type when handed the factory that classifies it.
 */
package com.priritor.special.views.adapter.mutiadapter;

public interface ItemVisitable {
    int type(TypeFactory typeFactory);
}
