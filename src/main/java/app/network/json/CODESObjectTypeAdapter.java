package app.network.json;

import com.codes.entity.CODESContentObject;
import com.codes.entity.CODESObject;
import com.codes.entity.ObjectType;
import com.codes.entity.cues.Cue;
import com.codes.entity.cues.Loop;

import g.k.e.e0.c;
import g.k.e.m_2;
import g.k.e.p_2;
import g.k.e.q_2;
import g.k.e.r_2;
import g.k.e.s_2;
import g.k.e.z;

import j.a.t_2;

/**
 * Picks the model class from "type", or from "cue_type" for cues, edits the tree, then binds it.
 */
public class CODESObjectTypeAdapter extends z {

    public final CODESTypeAdapterFactory factory;

    public CODESObjectTypeAdapter(CODESTypeAdapterFactory f) {
        factory = f;
    }

    @Override
    public Object read(g.k.e.e0.a in) {
        // The whole object is read as a tree first so fields can be inspected and changed before
        // binding.
        p_2 root = s_2.a(in);
        p_2 type = root.g().a.get("type");
        // Without a type no class can be chosen, so parsing stops here.
        if (type == null) {
            throw new IllegalArgumentException("tried to parse an object that doesn't have a type");
        }
        String typeString = type.l();
        Class<?> clazz;
        if ("cue".equals(typeString)) {
            type = root.g().a.get("cue_type");
            if (type == null) {
                throw new IllegalArgumentException("tried to parse a cue object that doesn't have a cue_type");
            }
            // Any cue_type other than "loop" is read as Cue.
            clazz = "loop".equals(type.l()) ? Loop.class : Cue.class;
        } else {
            clazz = ObjectType.findModelClassByTypename(typeString);
        }
        // An unknown typename, or one that maps to the generic CODESContentObject, is rejected
        // instead of bound.
        if (clazz == null || clazz == CODESContentObject.class) {
            throw new IllegalArgumentException("encountered unknown CodesObject type: " + typeString);
        }

        // drop the user object from the packages of a notification
        if (root instanceof r_2) {
            // Only applies when type is "notification"; object entries in packages lose "user",
            // other entries stay as they are.
            p_2 notificationType = root.g().a.get("type");
            if (notificationType != null && "notification".equals(notificationType.l())) {
                p_2 _packages = root.g().a.get("packages");
                if (_packages != null && _packages instanceof m_2) {

                    m_2 packages = _packages.f();
                    for (int i = 0; i < packages.size(); i++) {
                        p_2 _package = packages.n(i);
                        if (_package != null && _package instanceof r_2) {
                            _package.g().a.remove("user");
                        }
                    }
                }
            }
        }

        // turn the comma separated permissions of comments and posts into an array
        if (root instanceof r_2) {

            p_2 el_type = root.g().a.get("type");
            if (el_type != null) {
                j.a.j0.g_2 asString = (j.a.j0.g_2<p_2, String>) p_2::l;
                // Produces a string only for comment or post objects whose "permissions" is a t_2;
                // any other case leaves permissions untouched.
                String permissions_str = (String) t_2.h(el_type).f(asString).a(CommentPostPredicate.INSTANCE).f(new PermissionsFunction(root)).a(JsonPrimitivePredicate.INSTANCE).f(asString).j(null);

                if (permissions_str != null) {
                    m_2 permissions_arr = new m_2();
                    // For example "read,write" becomes ["read","write"]; an empty string becomes a
                    // one-item array holding "".
                    for (String s : permissions_str.split(",")) {

                        permissions_arr.a.add(s == null ? q_2.a : new g.k.e.t_2(s));
                    }

                    root.g().a.remove("permissions");
                    root.g().a.put("permissions", permissions_arr);
                }
            }
        }

        // Binds the edited tree, not the original input, to the chosen class.
        return (CODESObject) factory.gson.g(factory, new g.k.e.d0.a<>(clazz)).fromJsonTree(root);
    }

    @Override
    public void write(c out, Object value) {
        // null is written as a null value; otherwise the model class comes from the object's own
        // type, not the declared type.
        CODESObject codesObject = (CODESObject) value;
        if (codesObject != null) {
            Class<?> clazz = codesObject.getObjectType().getModelClass();
            factory.gson.g(factory, new g.k.e.d0.a<>(clazz)).write(out, codesObject);
        } else {
            out.nullValue();
        }
    }

}
