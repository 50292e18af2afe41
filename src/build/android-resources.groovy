// Android part of the Maven build (run by gmavenplus in generate-sources):
// 1. unpacks the AAR dependencies and puts their classes on the class path (target/classes or target/test-classes),
// 2. merges the app manifest with the AARs' manifests,
// 3. runs Debian's aapt: R.java for the app and every library package, and the resources apk,
// 4. writes the properties Robolectric reads to find the manifest and the resources apk.
import java.util.zip.ZipFile

def base = project.basedir
def build = new File(project.build.directory)
def aarRoot = new File(build, 'aars')
def classesDir = new File(project.build.outputDirectory)
def testClassesDir = new File(project.build.testOutputDirectory)
def androidDir = new File(build, 'android')
def genDir = new File(build, 'generated-sources/aapt')
[aarRoot, classesDir, testClassesDir, androidDir, genDir].each { it.mkdirs() }

def ownSources = (project.compileSourceRoots + [new File(base, 'stubs/java').path]).collect { new File(it) }
def ownClass = { String entry ->
    def top = entry.replaceAll(/\$.*$/, '').replaceAll(/\.class$/, '')
    ownSources.any { new File(it, top + '.java').exists() }
}

def copyJar = { File jar, File dest ->
    new ZipFile(jar).withCloseable { zip ->
        zip.entries().each { e ->
            if (e.directory) return
            def n = e.name
            if (n.startsWith('META-INF/') && (n.endsWith('MANIFEST.MF') || n.endsWith('.SF') || n.endsWith('.RSA') || n.endsWith('.DSA'))) return
            if (n.endsWith('module-info.class')) return
            if (n.endsWith('.class') && ownClass(n)) return
            def out = new File(dest, n)
            if (out.exists() && out.length() == e.size && out.lastModified() == e.time) return
            out.parentFile.mkdirs()
            zip.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
            out.setLastModified(e.time)
        }
    }
}

// 1. AARs
def aars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    def stamp = new File(dir, '.stamp')
    def sig = "${a.file.path}:${a.file.length()}:${a.file.lastModified()}"
    if (!stamp.exists() || stamp.text != sig) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                def out = new File(dir, e.name)
                if (e.directory) { out.mkdirs(); return }
                out.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
            }
        }
        stamp.text = sig
    }
    def dest = a.scope == 'test' ? testClassesDir : classesDir
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.each { copyJar(it, dest) }
    aars << [artifact: a, dir: dir, test: a.scope == 'test']
}

// 2. Manifest merge
def appPackage = project.properties['android.package']
def parser = { File f -> new groovy.xml.XmlParser(false, true).parse(f) }
def ANDROID = 'http://schemas.android.com/apk/res/android'
def appManifestFile = new File(base, 'src/main/AndroidManifest.xml')
def manifest = new groovy.xml.XmlParser(false, false).parse(appManifestFile)
def application = manifest.application[0]
def nameOf = { node -> node.attribute('android:name') }
def libPackages = []
aars.findAll { !it.test }.each { aar ->
    def mf = new File(aar.dir, 'AndroidManifest.xml')
    if (!mf.exists()) return
    def lib = new groovy.xml.XmlParser(false, false).parse(mf)
    def pkg = lib.attribute('package')
    def rtxt = new File(aar.dir, 'R.txt')
    if (rtxt.exists() && rtxt.length() > 0 && !libPackages.contains(pkg)) libPackages << pkg
    def fix = { node ->
        node.attributes().each { k, v ->
            if (v instanceof String) node.attributes()[k] = v.replace('${applicationId}', appPackage)
        }
        def n = nameOf(node)
        if (n instanceof String && n.startsWith('.')) node.attributes()['android:name'] = pkg + n
        node
    }
    ['uses-permission', 'uses-permission-sdk-23', 'permission', 'uses-feature'].each { tag ->
        lib[tag].each { el ->
            if (!manifest[tag].any { nameOf(it) == nameOf(el) }) manifest.append(fix(el.clone()))
        }
    }
    lib.application[0]?.children()?.each { el ->
        if (!(el.name() in ['activity', 'activity-alias', 'service', 'receiver', 'provider', 'meta-data', 'uses-library'])) return
        fix(el)
        if (!application[el.name()].any { nameOf(it) == nameOf(el) }) application.append(el.clone())
    }
}
def mergedManifest = new File(androidDir, 'AndroidManifest.xml')
mergedManifest.withWriter('UTF-8') { w ->
    def printer = new groovy.xml.XmlNodePrinter(new PrintWriter(w))
    printer.preserveWhitespace = true
    printer.print(manifest)
}

// 3. aapt
def resDirs = [new File(base, 'src/main/res'), new File(base, 'stubs/res')] + aars.findAll { !it.test }.collect { new File(it.dir, 'res') }
resDirs = resDirs.findAll { it.isDirectory() && it.list().length > 0 }
def assetDirs = [new File(base, 'src/main/assets')] + aars.findAll { !it.test }.collect { new File(it.dir, 'assets') }
assetDirs = assetDirs.findAll { it.isDirectory() && it.list().length > 0 }
def extra = libPackages.findAll { it != appPackage }
def extraProp = project.properties['android.extraPackages']
if (extraProp) extra += extraProp.split(':').toList()
def apk = new File(androidDir, 'resources.ap_')
def cmd = [project.properties['aapt.executable'], 'package', '-f', '-m', '--auto-add-overlay',
           '-M', mergedManifest.path, '-I', project.properties['android.framework.apk'],
           '-J', genDir.path, '-F', apk.path]
resDirs.each { cmd += ['-S', it.path] }
assetDirs.each { cmd += ['-A', it.path] }
if (extra) cmd += ['--extra-packages', extra.unique().join(':')]
new File(androidDir, 'aapt-command.txt').text = cmd.join(' ')
def proc = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
proc.waitForProcessOutput(out, err)
if (out) log.info(out.toString())
if (proc.exitValue() != 0) {
    log.error(err.toString())
    throw new RuntimeException("aapt failed (${proc.exitValue()}); command in ${androidDir}/aapt-command.txt")
}
project.addCompileSourceRoot(genDir.path)

// 4. Robolectric's test config
def cfg = new File(testClassesDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${mergedManifest.absolutePath}\n" +
        "android_resource_apk=${apk.absolutePath}\n" +
        "android_custom_package=${appPackage}\n"
