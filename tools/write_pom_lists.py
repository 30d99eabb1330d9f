#!/usr/bin/env python3
"""Writes the compile excludes and the Kotlin source list of app/pom.xml from a compile_set.py result.
Usage: write_pom_lists.py ROOT WORK (WORK as written by tools/compile_set.py)"""
import os, sys, re
root, work = sys.argv[1], sys.argv[2]
src = root + '/src/main/java'
jex = set(l.strip() for l in open(work + '/java_excluded') if l.strip())
roots = ['src/main/java/', 'stubs/', 'app/target/generated-sources/r/']
def strip(p):
    for r in roots:
        if p.startswith(r): return p[len(r):]
jex = set(strip(p) for p in jex)
allj = {}
for r in roots:
    for d, _, fs in os.walk(root + '/' + r):
        for f in fs:
            if f.endswith('.java'):
                rp = os.path.relpath(os.path.join(d, f), root + '/' + r)
                if rp in allj: print('same path in two roots:', rp)
                allj[rp] = True
# directory -> (all files under it excluded?)
def files_under(d):
    pre = d + '/'
    return [f for f in allj if f.startswith(pre)]
pats = []
done = set()
dirs = sorted(set(os.path.dirname(f) for f in jex), key=lambda s: s.count('/'))
covered = set()
def is_covered(f):
    return any(f.startswith(c + '/') for c in covered)
for d in sorted(set(os.path.dirname(f) for f in allj), key=lambda s: (s.count('/'), s)):
    if not d or is_covered(d + '/x'): continue
    fu = files_under(d)
    if fu and all(f in jex for f in fu):
        covered.add(d); pats.append(d + '/**')
for f in sorted(jex):
    if is_covered(f): continue
    d = os.path.dirname(f)
    direct = [g for g in allj if os.path.dirname(g) == d]
    if all(g in jex for g in direct):
        pat = d + '/*.java'
        if pat not in pats: pats.append(pat)
    else:
        pats.append(f)
pats.sort()
kin = [l.strip() for l in open(work + '/kt_included') if l.strip()]
pom = open(root + '/app/pom.xml').read()
ind = ' ' * 12
ex = ''.join('%s<exclude>%s</exclude>\n' % (ind, p) for p in pats)
pom = re.sub(r'(<!-- BEGIN excludes -->\n).*?(\s*<!-- END excludes -->)', lambda m: m.group(1) + ex.rstrip('\n') + m.group(2), pom, flags=re.S)
ind = ' ' * 16
ks = ''.join('%s<sourceDir>${root.dir}/%s</sourceDir>\n' % (ind, k) for k in kin)
pom = re.sub(r'(<!-- BEGIN kotlin sources -->\n).*?(\s*<!-- END kotlin sources -->)', lambda m: m.group(1) + ks.rstrip('\n') + m.group(2), pom, flags=re.S)
open(root + '/app/pom.xml', 'w').write(pom)
print('excludes', len(pats), 'kotlin', len(kin))
