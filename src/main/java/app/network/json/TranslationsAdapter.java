package app.network.json;

import app.config.UserSession;

import g.k.e.e0.c;
import g.k.e.m_2;
import g.k.e.p_2;
import g.k.e.r_2;
import g.k.e.s_2;
import g.k.e.z;

import java.util.ArrayList;
import java.util.Map;

/**
 * Before binding UserSession, each array under a key containing sections_, menu_, services_ or
 * forms_ is also placed in a translated* object.
 */
public class TranslationsAdapter extends z {

    public final z<UserSession> delegate;

    public TranslationsAdapter(z<UserSession> delegate, g.k.e.j_2 g) {
        this.delegate = delegate;
    }

    @Override
    public Object read(g.k.e.e0.a in) {
        p_2 root = s_2.a(in);

        //extract translations as its own Map object
        if (root instanceof r_2) {
            // iterate over a snapshot, the object gets new keys inside the loop
            for (Map.Entry<String, p_2> entry : new ArrayList<>(root.g().o())) {
                String key = entry.getKey();
                p_2 value = entry.getValue();

                // A new object per key, so when two keys match the same prefix the later one wins.
                // For example, sections_en then sections_fr leaves only sections_fr.
                r_2 translationMap = new r_2();

                // contains, not startsWith: a key like menu_sections_x matches sections_ first and
                // lands in translatedSections.
                if (key.contains("sections_")) {
                    if (value instanceof m_2) {
                        // The original key also stays in root.
                        translationMap.a.put(key, value);
                        root.g().a.put("translatedSections", translationMap);
                        continue;
                    }
                }
                if (key.contains("menu_")) {
                    if (value instanceof m_2) {
                        translationMap.a.put(key, value);
                        root.g().a.put("translatedMenu", translationMap);
                        continue;
                    }
                }
                if (key.contains("services_")) {
                    if (value instanceof m_2) {
                        translationMap.a.put(key, value);
                        root.g().a.put("translatedServices", translationMap);
                        continue;
                    }
                }
                if (key.contains("forms_")) {
                    if (value instanceof m_2) {
                        translationMap.a.put(key, value);
                        root.g().a.put("translatedForms", translationMap);
                    }
                }
            }
        }

        return (UserSession) delegate.fromJsonTree(root);
    }

    @Override
    public void write(c out, Object value) {
        delegate.write(out, (UserSession) value);
    }
}
