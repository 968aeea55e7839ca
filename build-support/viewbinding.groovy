// Runs inside Maven (gmavenplus-plugin, phase process-sources, after the included sources are mirrored), as Android's view binding does:
// for every layout under src/main/res/layout whose binding class the built sources import
// (`import <pkg>.databinding.<Name>Binding`), writes <pkg>/databinding/<Name>Binding.java into the
// aapt generated-sources folder, unless that class already stands in src/main/java.
// Each view with an android:id becomes a field; an <include> with an id becomes the included
// layout's binding.

File base = project.basedir
File src = new File(base, 'src/main/java')
File included = new File(project.properties['included.src'])   // the part of src/main/java in the build
File res = new File(base, 'src/main/res/layout')
File gen = new File(project.properties['aapt.gen'])
if (!res.isDirectory()) return

def wanted = [:]   // class name -> package
def allPkgs = [:].withDefault { new LinkedHashSet() }   // class name -> every package that imports it
included.eachFileRecurse { File f ->
    if (!(f.name.endsWith('.java') || f.name.endsWith('.kt'))) return
    (f.getText('UTF-8') =~ /import\s+([\w.]+)\.databinding\.(\w+Binding)\b/).each { m -> wanted[m[2]] = m[1]; allPkgs[m[2]] << m[1] }
}

def className = { String layout -> layout.split('_').findAll { it }.collect { it.capitalize() }.join('') + 'Binding' }
def camel = { String id -> def p = id.split('_').findAll { it }; p[0] + p.drop(1).collect { it.capitalize() }.join('') }
def viewType = { String tag ->
    if (tag.contains('.')) return tag
    if (tag in ['View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView']) return 'android.view.' + tag
    if (tag == 'WebView') return 'android.webkit.WebView'
    return 'android.widget.' + tag
}

// Added by helper exercise: a layout <include>d with an id becomes a field of the including binding,
// so its own binding class is wanted too (in the including binding's package), nested includes as well.
for (boolean grew = true; grew;) {
    grew = false
    res.eachFileMatch(~/.*\.xml/) { File layout ->
        String pkg = wanted[className(layout.name - '.xml')]
        if (pkg == null) return
        (layout.getText('UTF-8') =~ /<include\b[^>]*>/).each { String tag ->
            def m = tag =~ /layout="@layout\/(\w+)"/
            if (tag.contains('android:id=') && m.find() && !wanted.containsKey(className(m.group(1)))) {
                wanted[className(m.group(1))] = pkg
                allPkgs[className(m.group(1))] << pkg
                grew = true
            }
        }
    }
}

res.eachFileMatch(~/.*\.xml/) { File layout ->
    String name = layout.name - '.xml'
    String cls = className(name)
    (allPkgs.containsKey(cls) ? allPkgs[cls] : []).each { String pkg ->
    if (new File(src, pkg.replace('.', '/') + "/databinding/${cls}.java").exists()) return
    def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance()
    dbf.namespaceAware = true
    def root = dbf.newDocumentBuilder().parse(layout).documentElement
    def fields = []   // [type, field, id, include?]
    def visit
    visit = { org.w3c.dom.Element node ->
        String id = node.getAttributeNS('http://schemas.android.com/apk/res/android', 'id')
        if (id && (id.startsWith('@+id/') || id.startsWith('@id/'))) {
            id = id.substring(id.indexOf('/') + 1)
            if (!fields.find { it[2] == id }) {
                if (node.tagName == 'include') {
                    String inc = node.getAttribute('layout').substring('@layout/'.length())
                    // named with its package: an included layout's binding may be wanted in another package
                    fields << [(wanted[className(inc)] ?: pkg) + '.databinding.' + className(inc), camel(id), id, true]
                } else {
                    fields << [viewType(node.tagName), camel(id), id, false]
                }
            }
        }
        def children = node.childNodes
        for (int i = 0; i < children.length; i++) {
            if (children.item(i) instanceof org.w3c.dom.Element) visit(children.item(i))
        }
    }
    visit(root)
    String rootType = root.tagName == 'merge' ? 'android.view.View' : viewType(root.tagName)
    def sb = new StringBuilder()
    sb << "/* Written by build-support/viewbinding.groovy from res/layout/${layout.name}. */\n"
    sb << "package ${pkg}.databinding;\n\n"
    sb << "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n"
    sb << "import androidx.viewbinding.ViewBinding;\n\n"
    sb << "public final class ${cls} implements ViewBinding {\n"
    sb << "    public final ${rootType} rootView;\n"
    fields.each { f -> sb << "    public final ${f[0]} ${f[1]};\n" }
    sb << "\n    private ${cls}(${rootType} rootView${fields.collect { ", ${it[0]} ${it[1]}" }.join('')}) {\n"
    sb << "        this.rootView = rootView;\n"
    fields.each { f -> sb << "        this.${f[1]} = ${f[1]};\n" }
    sb << "    }\n\n    @Override\n    public ${rootType} getRoot() {\n        return rootView;\n    }\n\n"
    if (root.tagName == 'merge') {
        // a <merge> layout inflates into its parent, which becomes the binding's root
        sb << "    public static ${cls} inflate(LayoutInflater inflater, ViewGroup parent) {\n"
        sb << "        inflater.inflate(${pkg}.R.layout.${name}, parent);\n        return bind(parent);\n    }\n\n"
    } else {
        sb << "    public static ${cls} inflate(LayoutInflater inflater) {\n        return inflate(inflater, null, false);\n    }\n\n"
        sb << "    public static ${cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n"
        sb << "        View root = inflater.inflate(${pkg}.R.layout.${name}, parent, false);\n"
        sb << "        if (attachToParent) {\n            parent.addView(root);\n        }\n        return bind(root);\n    }\n\n"
    }
    sb << "    public static ${cls} bind(View rootView) {\n"
    fields.each { f ->
        String find = "rootView.findViewById(${pkg}.R.id.${f[2]})"
        if (f[3]) {
            sb << "        View ${f[1]}View = ${find};\n"
            sb << "        if (${f[1]}View == null) {\n            throw new NullPointerException(\"Missing required view with ID: ${f[2]}\");\n        }\n"
            sb << "        ${f[0]} ${f[1]} = ${f[0]}.bind(${f[1]}View);\n"
        } else {
            sb << "        ${f[0]} ${f[1]} = ${find};\n"
            sb << "        if (${f[1]} == null) {\n            throw new NullPointerException(\"Missing required view with ID: ${f[2]}\");\n        }\n"
        }
    }
    sb << "        return new ${cls}((${rootType}) rootView${fields.collect { ", ${it[1]}" }.join('')});\n    }\n}\n"
    File out = new File(gen, pkg.replace('.', '/') + "/databinding/${cls}.java")
    out.parentFile.mkdirs()
    String text = sb.toString()
    if (!out.exists() || out.getText('UTF-8') != text) out.setText(text, 'UTF-8')
    }
}
