#!/usr/bin/env python3
"""Markdown table of what is left out of the build, grouped by package, with what each group lacks.
Usage: leftout.py ROOT WORK"""
import re, sys, os, collections
root, work = sys.argv[1], sys.argv[2]
ex = [l.strip() for l in open(work + '/java_excluded') if l.strip()]
kin = set(l.strip() for l in open(work + '/kt_included') if l.strip())
kts = []
for d, _, fs in os.walk(root + '/src/main/java'):
    kts += [os.path.relpath(os.path.join(d, f), root) for f in fs if f.endswith('.kt')]
kex = [k for k in kts if k not in kin]
errs = ''
for f in sorted(os.listdir(work)):
    if f.startswith('jerr_'):
        errs += open(os.path.join(work, f)).read()
need = collections.defaultdict(collections.Counter)
for m in re.finditer(r'^(/\S+\.java):\d+: error: (.*)\n(?:.*\n){0,3}?\s*symbol:\s+(?:class|variable|method) (\w+)', errs, re.M):
    need[os.path.relpath(m.group(1), root)][m.group(3)] += 1
for m in re.finditer(r'^(/\S+\.java):\d+: error: package ([\w.]+) does not exist', errs, re.M):
    need[os.path.relpath(m.group(1), root)][m.group(2)] += 1
main = set(l.split('\t')[1].strip() for l in open('/work/shared/gaps/classes.tsv') if l.startswith('main\t'))
groups = collections.defaultdict(list)
for f in ex + kex:
    p = f.replace('src/main/java/', '').replace('stubs/', '')
    parts = p.split('/')
    key = '/'.join(parts[:min(len(parts) - 1, 5)])
    groups[key].append(f)
print('| package | files out (main version) | what they lack first |')
print('|---|---|---|')
for key in sorted(groups):
    fs = groups[key]
    c = collections.Counter()
    for f in fs:
        c.update(need.get(f, {}))
    nmain = sum(1 for f in fs if f.replace('src/main/java/', '') in main)
    lack = ', '.join(n for n, _ in c.most_common(4)) or 'classes left out beside them'
    print('| `%s` | %d (%d) | %s |' % (key.replace('/', '.'), len(fs), nmain, lack))
