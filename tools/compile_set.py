#!/usr/bin/env python3
"""Which .kt and .java files of src/main/java, stubs/ and the generated R compile together: Kotlin
first (Java sources as roots), then Java (javac with an empty source path), dropping the files with
errors round by round until the rest compiles, repeated until Kotlin and Java agree.
Usage (from the project root, after `mvn -q -pl aars install` and app/aapt.sh):
  mvn -q -pl app dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=/tmp/cp.txt
  KOTLINC_CP=<classpath of org.jetbrains.kotlin:kotlin-compiler-embeddable:1.9.22> \
    python3 tools/compile_set.py WORK
Writes WORK/java_excluded and WORK/kt_included (paths relative to the root), the javac errors in
WORK/jerr_N.txt; then tools/write_pom_lists.py writes them into app/pom.xml.
Files listed in tools/left_out.txt stay out whatever happens (deliberate left-outs)."""
import subprocess, re, os, sys, shutil, fcntl
_lock=open('/tmp/compile_set.lock','w'); fcntl.flock(_lock, fcntl.LOCK_EX)
root=os.environ.get('ROOT',os.getcwd()); work=sys.argv[1]
os.makedirs(work,exist_ok=True)
for _f in os.listdir(work):
    if _f.startswith('jerr_'): os.remove(os.path.join(work,_f))
cp=open(os.environ.get('APP_CP','/tmp/cp.txt')).read().strip()+':'+root+'/aars/target/classes'
kcp=os.environ['KOTLINC_CP']
roots=[root+'/src/main/java', root+'/stubs', root+'/app/target/generated-sources/r']
java=[];kts=[]
for base in roots:
    for d,_,fs in os.walk(base):
        for f in fs:
            p=os.path.join(d,f)
            if f.endswith('.java'): java.append(p)
            elif f.endswith('.kt'): kts.append(p)
jex=set(); kex=set()
_lo=os.path.join(os.path.dirname(os.path.abspath(__file__)),'left_out.txt')
_forced=[l.strip() for l in open(_lo) if l.strip()] if os.path.exists(_lo) else []
jex|=set(root+'/'+f for f in _forced if f.endswith('.java')); kex|=set(root+'/'+f for f in _forced if f.endswith('.kt'))
def rel(p):
    for b in roots:
        if p.startswith(b+'/'): return p[len(b)+1:]
def jtree():
    t=work+'/jroot'; shutil.rmtree(t,ignore_errors=True)
    for f in java:
        if f in jex: continue
        dst=os.path.join(t,rel(f)); os.makedirs(os.path.dirname(dst),exist_ok=True)
        if not os.path.lexists(dst): os.symlink(f,dst)
    return t
prev=None; it=0
while True:
    it+=1
    t=jtree()
    while True:
        ks=[k for k in kts if k not in kex]
        kout=work+'/kout'; shutil.rmtree(kout,ignore_errors=True)
        if not ks: break
        r=subprocess.run(['java','-Xmx4g','-cp',kcp,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','-no-stdlib','-no-reflect',
            '-jvm-target','1.8','-Xallow-kotlin-package','-nowarn','-cp',cp,'-Xjava-source-roots='+t,'-d',kout]+ks,capture_output=True,text=True)
        bad=set(os.path.abspath(m.group(1)) for m in re.finditer(r'^(\S+\.kt):\d+:\d+: error:',r.stdout+r.stderr,re.M))
        print('iter',it,'kotlin',len(ks),'bad',len(bad),'rc',r.returncode,flush=True)
        if r.returncode==0: break
        if not bad: print((r.stdout+r.stderr)[-2000:]); sys.exit(1)
        kex|=bad
    while True:
        inc=[f for f in java if f not in jex]
        open(work+'/args','w').write('\n'.join(inc))
        out=work+'/jout'; shutil.rmtree(out,ignore_errors=True); os.makedirs(out)
        os.makedirs(work+'/empty',exist_ok=True)
        r=subprocess.run(['javac','-J-Xmx4g','-J-Xss8m','-nowarn','-proc:none','-encoding','UTF-8','-source','8','-target','8',
            '-Xmaxerrs','1000000','-sourcepath',work+'/empty','-cp',cp+':'+kout,'-d',out,'@'+work+'/args'],capture_output=True,text=True)
        open(work+'/jerr_%d.txt'%it,'a').write(r.stderr)
        bad=set(m.group(1) for m in re.finditer(r'^(/\S+\.java):\d+: error:',r.stderr,re.M))
        print('iter',it,'java',len(inc),'bad',len(bad),flush=True)
        if r.returncode==0: break
        if not bad: print(r.stderr[-2000:]); sys.exit(1)
        jex|=bad
    state=(frozenset(jex),frozenset(kex))
    if state==prev: break
    prev=state
open(work+'/java_excluded','w').write(''.join(os.path.relpath(f,root)+'\n' for f in sorted(jex)))
open(work+'/kt_included','w').write(''.join(os.path.relpath(f,root)+'\n' for f in sorted(k for k in kts if k not in kex)))
print('java included',len(java)-len(jex),'of',len(java),'; kotlin included',len(kts)-len(kex),'of',len(kts))
