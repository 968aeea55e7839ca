// Runs inside Maven (gmavenplus-plugin, phase process-sources), after aapt.
// Writes one R.java per AAR package that holds only the symbols listed in that AAR's R.txt, with the
// final values from the app's R.txt (aapt --output-text-symbols). This is what the Android Gradle
// plugin does; aapt's own --extra-packages would instead write a full copy of the app's R for each.

File target = new File(project.build.directory)
File gen = new File(project.properties['aapt.gen'])

def app = [:]   // "type name" -> [javaType, value]
new File(target, 'aapt/R.txt').eachLine('UTF-8') { line ->
    def m = line =~ /^(int|int\[\]) (\w+) (\w+) (.+)$/
    if (m.matches()) app["${m.group(2)} ${m.group(3)}"] = [m.group(1), m.group(4)]
}

def byPackage = new TreeMap().withDefault { [] as LinkedHashSet }
new File(target, 'aar/libraries.txt').eachLine('UTF-8') { line ->
    if (!line.trim()) return
    def parts = line.split('\t')
    byPackage[parts[0]] << new File(parts[1])
}

int missing = 0
byPackage.each { String pkg, files ->
    // a package whose R.java stands in src/main/java keeps that file and its numeric values
    if (new File(project.basedir, 'src/main/java/' + pkg.replace('.', '/') + '/R.java').exists()) return
    def types = new TreeMap().withDefault { [] }
    def seen = [] as Set
    files.each { File f ->
        f.eachLine('UTF-8') { line ->
            def m = line =~ /^(?:int|int\[\]) (\w+) (\w+) /
            if (!m.find()) return
            String key = "${m.group(1)} ${m.group(2)}"
            if (!seen.add(key)) return
            def v = app[key]
            if (v == null) { missing++; log.debug("${pkg}: ${key} not in the app's resources"); return }
            types[m.group(1)] << [v[0], m.group(2), v[1]]
        }
    }
    def sb = new StringBuilder()
    sb << "/* Written by build-support/library-r.groovy from ${files*.name.unique().join(', ')}. */\n"
    sb << "package ${pkg};\n\npublic final class R {\n    private R() {}\n"
    types.each { String type, entries ->
        sb << "    public static final class ${type} {\n        private ${type}() {}\n"
        entries.each { e -> sb << "        public static final ${e[0]} ${e[1]} = ${e[2]};\n" }
        sb << "    }\n"
    }
    sb << "}\n"
    File out = new File(gen, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    String text = sb.toString()
    if (!out.exists() || out.getText('UTF-8') != text) out.setText(text, 'UTF-8')  // keep javac's stale check quiet
}
log.info("Wrote ${byPackage.size()} library R classes" + (missing ? " (${missing} symbols not in the app, left out)" : ''))
