#!/usr/bin/env python3
"""The README's list of the files left out of the build, each with why: the Java files that the
<excludes> of app/pom.xml match (in src/main/java and stubs/) and the .kt files its Kotlin <sourceDirs>
do not name. Copies come with their built twin (from ../shared/gaps/old-versions.tsv beside the
project's root), classes all of whose copies stay out and the bindings of out copies with the reasons
in WHY below, the rest with the first symbols javac misses in each ("needs": left-out files it uses).
Usage (from a clean checkout, the shared dir beside it; compile builds the Kotlin classes and R, and the
app's class path, written last, is the one left in /tmp/cp.txt):
  mvn -q compile dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=/tmp/cp.txt
  python3 tools/left_out_table.py ROOT /tmp/cp.txt [WORK] > list.md
Each left-out file is compiled alone (javac, empty source path, class path = CP + app/target/classes);
its errors are kept in WORK (default: a temporary folder) and read from there on the next run."""
import re, sys, os, collections, subprocess, tempfile, concurrent.futures
root = os.path.abspath(sys.argv[1])
cp = open(sys.argv[2]).read().strip() + ':' + root + '/app/target/classes'
work = sys.argv[3] if len(sys.argv) > 3 else tempfile.mkdtemp()
os.makedirs(work + '/err', exist_ok=True)
os.makedirs(work + '/empty', exist_ok=True)
WHY = {
    'AppModelApp': "two older versions' Application; the manifest names `com.yy.velrilor.VelrilorApp`, and the"
                   " files that call the second (`BuddyInfoLoader`, `ImMessageConverter`, `RecentForumLoader`)"
                   " stay out too",
    'InputDialogListener': 'three different classes of one name that nothing creates: the first is the button'
                           " handler of an older `Dialogs.InputDialog` (its fields `inputEdit`, `inputListener`,"
                           " `descriptionEdit`; the built one handles its buttons itself), the other two are"
                           " input callbacks of older screens that no file holds"
                           " (`com.yy.app.velrilor.activity.BaseFragmentActivity`, `...activity.channel.ChannelActivity`)",
    'binds': 'each binds its own package\'s fragment, an older copy of the built'
             ' `widget.shortvideo.ShortVideoCommentFragment` / `widget.input.ShortVideoInputFragment`'
             ' (the layouts name the built ones); the copies stay out with their view model, as bringing them'
             ' in would make a second comment list and input bar (a view-model fragment base, a comment'
             ' adapter over fields the beans lack, a rich-text helper, an emoticon panel, a charge navigator)',
}
pom = open(root + '/app/pom.xml').read()
ex = re.findall(r'<exclude>([^<]+)</exclude>', re.search(r'BEGIN excludes -->(.*?)END excludes', pom, re.S).group(1))
kin = set(re.findall(r'<sourceDir>\$\{root.dir\}/([^<]+)</sourceDir>', pom))
def glob(p):
    return re.compile(''.join('(?:.*/)?' if t == '**/' else '.*' if t == '**' else '[^/]*' if t == '*'
                              else re.escape(t) for t in re.findall(r'\*\*/|\*\*|\*|[^*]+', p)) + '$')
pats = [glob(p) for p in ex]
built, out, counts = set(), [], collections.Counter()
for base in ('src/main/java', 'stubs'):
    for d, _, fs in os.walk(root + '/' + base):
        for f in fs:
            p = os.path.relpath(os.path.join(d, f), root)
            rel = p[len(base) + 1:]
            if f.endswith('.java'):
                counts[base] += 1
                if any(x.match(rel) for x in pats): out.append(p)
                else: built.add(p); counts[base + ' built'] += 1
            elif f.endswith('.kt'):
                counts['kt'] += 1
                if p in kin: built.add(p); counts['kt built'] += 1
                else: out.append(p)
out.sort()
def dotted(p):
    return re.sub(r'^(src/main/java|stubs)/', '', p).rsplit('.', 1)[0].replace('/', '.')
outd = {dotted(p): p for p in out}
ov = {}
for l in open(os.path.join(os.path.dirname(root), 'shared/gaps/old-versions.tsv')):
    c = l.rstrip('\n').split('\t')
    if len(c) >= 4: ov[c[0]] = c
def twin(p):
    if p not in ov or ov[p][2] != 'copy': return None
    m = re.search(r'\S+\.(?:java|kt)\b', ov[p][3])
    if not m: return None
    t = [q for q in files if q.endswith(m.group(0))]
    return t[0] if len(t) == 1 else None
files = built | set(out)
twin_of = {p: twin(p) for p in out}

def javac(p):
    e = work + '/err/' + p.replace('/', '_') + '.txt'
    if not os.path.exists(e):
        with tempfile.TemporaryDirectory() as d:
            r = subprocess.run(['javac', '-J-Xmx600m', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-source', '8',
                                '-target', '8', '-Xmaxerrs', '100000', '-sourcepath', work + '/empty', '-cp', cp,
                                '-d', d, p], cwd=root, capture_output=True, text=True)
        open(e, 'w').write(r.stderr)
    return open(e).read()
def lacks(p):
    if p.endswith('.kt'): return 'Kotlin (no javac errors): ' + (ov[p][3] if p in ov else "see kotlinc's errors")
    src = open(root + '/' + p, encoding='utf-8', errors='replace').read()
    pkg = dotted(p).rsplit('.', 1)[0]
    imps = re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)\s*;', src, re.M)
    own = set(re.findall(r'\b(?:class|interface|enum)\s+(\w+)', src))
    def outclass(name, where=None):
        cands = [i for i in imps if i.endswith('.' + name)] + [pkg + '.' + name]
        cands += [i[:-1] + name for i in imps if i.endswith('.*')] + ([where + '.' + name] if where else [])
        return next((c for c in cands if c in outd), None)
    lack, need, other = [], [], []
    for m in re.finditer(r'^\S+?\.java:\d+: error: (.*)\n(.*)\n.*\n(?:  symbol: +(\w+) (\w+).*\n  location: (.*)\n)?',
                         javac(p), re.M):
        msg, line, kind, name, loc = m.groups()
        pk = re.match(r'package ([\w.]+) does not exist', msg)
        if pk:
            i = re.match(r'\s*import\s+(?:static\s+)?([\w.]+)', line)
            full = i.group(1) if i else pk.group(1)
            o = next((full.rsplit('.', k)[0] for k in range(0, full.count('.')) if full.rsplit('.', k)[0] in outd), None)
            o = o or (None if i or '.' in full else outclass(full))
            if o: need.append(o)
            else: lack.append(re.sub(r'^([a-z_0-9]+\.)+(?=[A-Z])', '', full) if i else full)
        elif kind in ('class', 'interface') or (kind == 'variable' and name[0].isupper()):
            w = re.match(r'package ([\w.]+)', loc or '')
            o = outclass(name, w and w.group(1))
            if o: need.append(o)
            else: lack.append(name)
        elif kind in ('method', 'variable'):
            t = re.search(r'(?:of type|class|interface) ([\w.<>]+)$', loc or '')
            t = t and t.group(1).split('<')[0].rsplit('.', 1)[-1]
            lack.append((t + '.' if t and t not in own else '') + name + ('()' if kind == 'method' else ''))
        elif not msg.startswith('cannot find symbol'):
            other.append(msg)
    lack, need = list(dict.fromkeys(lack)), [n for n in dict.fromkeys(need) if n != dotted(p)]
    s = []
    if lack: s.append('lacks ' + ', '.join('`%s`' % x for x in lack[:4]))
    if need: s.append('needs ' + ', '.join('`%s`' % x for x in need[:4]) + (' and %d more' % (len(need) - 4) if len(need) > 4 else ''))
    if not s and other: s.append('`%s`' % other[0])
    return '; '.join(s) or 'compiles alone'

twins, allout, binds, rest = collections.defaultdict(list), collections.defaultdict(list), [], []
for p in out:
    t = twin_of[p]
    name = dotted(p).rsplit('.', 1)[1]
    if p in ov and ov[p][3].startswith('binds'): binds.append(p)
    elif t and t in built:
        same = dotted(t) == dotted(p)
        twins[dotted(p).rsplit('.', 1)[0]].append((os.path.basename(p) if same else name, os.path.basename(t) if same else dotted(t)))
    elif (t or p in twin_of.values()) and name in WHY: allout[name].append(p)
    else: rest.append(p)
with concurrent.futures.ThreadPoolExecutor(os.cpu_count()) as x:
    why = dict(zip(rest, x.map(lacks, rest)))
nt = sum(len(v) for v in twins.values())
na = sum(len(v) for v in allout.values())
sys.stderr.write('built: %d of the %d Java files in src/main/java, %d of %d in stubs/, %d of %d Kotlin files\n' % (
    counts['src/main/java built'], counts['src/main/java'], counts['stubs built'], counts['stubs'], counts['kt built'], counts['kt']))
print('%d files stay out: %d copies whose twin is built, %d copies of classes none of whose copies is built, %d bindings'
      ' of out copies, %d that lack something.\n' % (len(out), nt, na, len(binds), len(rest)))
print('Copies whose twin is built (`class -> twin`), by package:\n')
for k in sorted(twins):
    print('- `%s`: %s' % (k, ', '.join('`%s -> %s`' % v for v in sorted(twins[k]))))
print('\nClasses none of whose copies is built:\n')
for k in sorted(allout):
    print('- %s: %s.' % (', '.join('`%s`' % dotted(p) for p in sorted(allout[k])), WHY[k]))
if binds:
    print('\nBindings of out copies:\n')
    print('- %s: %s.' % (', '.join('`%s`' % dotted(p) for p in binds), WHY['binds']))
print('\nNothing built calls these, none is a screen, command or handler, and each needs more than small mends'
      ' (what javac misses in each first; "needs": left-out files it uses):\n')
for p in rest:
    print('- `%s`: %s' % (dotted(p), why[p]))
