package com.codes.entity;

import java.io.Serializable;

/**
 * Base of the API's typed objects. "type" names the model class (see {@link ObjectType}).
 */
public abstract class CODESObject implements Serializable {

    public String id;
    public String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    /**
     * The type this object was parsed as; an object built in code gets its class's type.
     */
    public ObjectType getObjectType() {
        ObjectType byName = ObjectType.findByTypename(type);
        return byName != null ? byName : ObjectType.findByModelClass(getClass());
    }
}
