package app.core.data.json;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A JSON array under construction; Gson writes it as an array of its values.
 */
public class JsonArrayBuilder extends AbstractList<Object> {

    public final List<Object> values;

    public JsonArrayBuilder() {
        values = new ArrayList<>();
    }

    public JsonArrayBuilder(Collection<?> values) {
        this.values = new ArrayList<>(values);
    }

    @Override
    public Object get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }
}
